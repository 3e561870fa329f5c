package jp.co.brineren;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02004b;
        public static final int ic_launcher_2 = 0x7f02004c;
        public static final int ic_launcher_3 = 0x7f02004d;
        public static final int ic_launcher_4 = 0x7f02004e;
        public static final int ic_launcher_5 = 0x7f02004f;
        public static final int ic_launcher_6 = 0x7f020050;
        public static final int ic_launcher_new = 0x7f020051;
        public static final int ic_launcher_new_2 = 0x7f020052;
        public static final int ic_launcher_new_3 = 0x7f020053;
        public static final int ic_launcher_new_4 = 0x7f020054;
        public static final int ic_launcher_new_5 = 0x7f020055;
        public static final int ic_launcher_new_6 = 0x7f020056;
        public static final int re_btn_img = 0x7f020077;
        public static final int re_btn_img_red = 0x7f020078;
        public static final int re_frame_a = 0x7f020079;
        public static final int re_frame_open = 0x7f02007a;
        public static final int re_no_background = 0x7f020085;
        public static final int re_translucent_background = 0x7f020084;
        public static final int thisplace = 0x7f02007f;
    }
    public static final class id {
        public static final int btn_area = 0x7f090042;
        public static final int dialog_color_main = 0x7f09007a;
        public static final int dialog_star_click = 0x7f09007b;
        public static final int it_list_title = 0x7f090094;
        public static final int list_back = 0x7f09008a;
        public static final int list_item_image = 0x7f09008b;
        public static final int list_item_image_2nd = 0x7f09008c;
        public static final int list_text_btm = 0x7f09008e;
        public static final int list_text_main = 0x7f09008d;
        public static final int main_image = 0x7f090097;
        public static final int main_list = 0x7f090095;
        public static final int main_list_progress = 0x7f090096;
        public static final int main_message = 0x7f090098;
        public static final int text_area = 0x7f090093;
    }
    public static final class layout {
        public static final int googlereview_dialog = 0x7f030008;
        public static final int list_item_icon = 0x7f03000d;
        public static final int re_it_list_main = 0x7f030012;
        public static final int re_it_list_top = 0x7f030013;
    }
    public static final class string {
        public static final int googleplay_info_forever = 0x7f070032;
        public static final int googleplay_info_no = 0x7f070031;
        public static final int googleplay_info_pref_date = 0x7f07002e;
        public static final int googleplay_info_pref_key = 0x7f07002d;
        public static final int googleplay_info_pref_time = 0x7f07002f;
        public static final int googleplay_info_title = 0x7f070030;
        public static final int googleplay_info_url = 0x7f07002c;
        public static final int info_url = 0x7f07003a;
        public static final int pay_info_close = 0x7f070036;
        public static final int pay_info_finish = 0x7f070037;
        public static final int put_key_b = 0x7f070035;
        public static final int put_key_i = 0x7f070033;
        public static final int put_key_s = 0x7f070034;
        public static final int re_pay_info_title = 0x7f070038;
        public static final int re_pay_info_top_title = 0x7f07003d;
        public static final int re_pay_info_txt = 0x7f070039;
        public static final int split_key_1 = 0x7f07003b;
        public static final int split_key_2 = 0x7f07003c;
    }
    public static final class style {
        public static final int LineStyle = 0x7f060008;
        public static final int TextStyle = 0x7f060007;
        public static final int Theme_ReMyTrans = 0x7f060005;
        public static final int Theme_ReNoBackground = 0x7f060006;
    }
}
