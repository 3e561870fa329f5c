package re.aplication.lastmoneyworld;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
