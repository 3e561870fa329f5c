/*
 * Animated meter bar. setPar stores a fill percentage clamped to 0..100 and whether the value is
 * out of range. barAnimStart scales the bar image horizontally to that fill over 700 ms, and the
 * animation-end callback turns the bar and frame red and vibrates briefly when the value was out
 * of range. setPar must be called before starting the animation, since the scale target is read
 * from the stored percentage at that point.
 */
package util.layoutparts;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import re.aplication.lastmoneylib.R;

/**
 * メーター分析画面のバーに使うレイアウト アニメーションが設定されている<br>
 * アニメーションが終了したときonAnimationEnd(Animation animation)が呼び出される<br>
 * 100を超えるとバーが赤くなる<br>
 * サイズは親Viewの置き方で決まる
 *
 */
public class MeterAnim extends FrameLayout implements Animation.AnimationListener {
    private static final int MAX_ANIM_COUNT = 700;
    private ImageView mImgBar;
    private int mMaxPar;
    private ViewGroup mMetarBase;
    private boolean mOver;
    private Vibrator mVib;
    private ScaleAnimation scale;
    private boolean mType;

    public MeterAnim(Context context) {
        super(context);
        init(null);
    }

    public MeterAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // レイアウトファイル読み込み
        Context context = getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pt_meter, this);
        mImgBar = (ImageView) this.findViewById(R.id.metar_bar);
        mMetarBase = (ViewGroup) this.findViewById(R.id.metar_base);
        mMaxPar = 0;
        mOver = false;
        mType = false;

        mVib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        mMetarBase.setBackgroundResource(R.drawable.meter_frame);
    }

    public void setPar(int nowValue, int maxValue) {
        // Negative values or values above the maximum count as over, even though the shown bar is
        // clamped.
        if (nowValue > maxValue|| nowValue < 0) {
            mOver = true;
        } else {
            mOver = false;
        }

        if (maxValue != 0) {
            // Computed in long so that 100 * nowValue cannot overflow. For example, 150 of 200
            // gives 75, and 250 of 200 gives 125, which is clamped to 100 with mOver set. A zero
            // maximum shows an empty bar.
            setPar((int) (100L * nowValue / maxValue));
        } else {
            setPar(0);
        }
    }

    private void setPar(int par) {
        mMaxPar = par;
        if (mMaxPar > 100) {
            mMaxPar = 100;
        } else if (mMaxPar < 0) {
            mMaxPar = 0;
        }
    }

    /**
     * trueのときアニメーションを幅0から、falseのとき幅100%から開始する
     * @param flag
     */
    public void setType(boolean flag) {
        mType = flag;
    }

    /**
     * バーのアニメーションを開始する
     */
    public void startAnim() {
        // アニメーション
        barAnimStart();
    }

    public void barAnimStart() {
        float startPar = 1.0f;
        if(mType){
            startPar = 0.0f;
        }
        // Scales only the x axis, from the chosen start to mMaxPar/100, pivoting on the parent's
        // left edge so the bar grows or shrinks from the left. Fill-after keeps the final width
        // once the animation ends.
        scale = new ScaleAnimation(
                startPar,
                (float) mMaxPar / 100,
                1.0f,
                1.0f,
                ScaleAnimation.RELATIVE_TO_PARENT, 0,
                ScaleAnimation.RELATIVE_TO_PARENT, 0);
        scale.setAnimationListener(this);
        scale.setDuration(MAX_ANIM_COUNT);
        scale.setFillEnabled(true);
        scale.setFillAfter(true);
        mImgBar.startAnimation(scale);
        // The frame is reset to the normal drawable on each run, since a previous over state may
        // have left it red.
        mMetarBase.setBackgroundResource(R.drawable.meter_frame);
    }

    public void setMeter(int resId) {
        mImgBar.setImageResource(resId);
    }

    public void onAnimationEnd(Animation animation) {
        // 最大値を超えていれば100で止めて色を変える
        if (mOver) {
            mImgBar.setImageResource(R.drawable.meter_bar_red);
            mMetarBase.setBackgroundResource(R.drawable.meter_frame_red);
            mVib.vibrate(100);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
