package jp.co.evvatec.oyajikit.jinli;

public final class R {
    public static final class anim {
        public static final int mobvista_reward_activity_open=0x07f80000;
        public static final int mobvista_reward_activity_stay=0x07f80001;
    }
    public static final class color {
        public static final int mobvista_interstitial_black=0x07f60000;
        public static final int mobvista_interstitial_white=0x07f60001;
        public static final int mobvista_reward_black=0x07f60002;
        public static final int mobvista_reward_cta_bg=0x07f60003;
        public static final int mobvista_reward_desc_textcolor=0x07f60004;
        public static final int mobvista_reward_endcard_hor_bg=0x07f60005;
        public static final int mobvista_reward_endcard_land_bg=0x07f60006;
        public static final int mobvista_reward_endcard_line_bg=0x07f60007;
        public static final int mobvista_reward_endcard_vast_bg=0x07f60008;
        public static final int mobvista_reward_minicard_bg=0x07f60009;
        public static final int mobvista_reward_six_black_transparent=0x07f6000a;
        public static final int mobvista_reward_title_textcolor=0x07f6000b;
        public static final int mobvista_reward_white=0x07f6000c;
    }
    public static final class drawable {
        public static final int mobvista_cm_backward=0x7f020024;
        public static final int mobvista_cm_backward_disabled=0x7f020018;
        public static final int mobvista_cm_backward_nor=0x7f02000f;
        public static final int mobvista_cm_backward_selected=0x7f020017;
        public static final int mobvista_cm_end_animation=0x7f020006;
        public static final int mobvista_cm_exits=0x7f02001f;
        public static final int mobvista_cm_exits_nor=0x7f020011;
        public static final int mobvista_cm_exits_selected=0x7f02000e;
        public static final int mobvista_cm_forward=0x7f020020;
        public static final int mobvista_cm_forward_disabled=0x7f02000b;
        public static final int mobvista_cm_forward_nor=0x7f02001a;
        public static final int mobvista_cm_forward_selected=0x7f020012;
        public static final int mobvista_cm_head=0x7f020004;
        public static final int mobvista_cm_highlight=0x7f02000c;
        public static final int mobvista_cm_progress=0x7f020003;
        public static final int mobvista_cm_refresh=0x7f020023;
        public static final int mobvista_cm_refresh_nor=0x7f020016;
        public static final int mobvista_cm_refresh_selected=0x7f02000a;
        public static final int mobvista_cm_tail=0x7f020010;
        public static final int mobvista_interstitial_close=0x7f020005;
        public static final int mobvista_interstitial_over=0x7f02001e;
        public static final int mobvista_native_bg_loading_camera=0x7f020022;
        public static final int mobvista_reward_activity_ad_end_land_des_rl_hot=0x7f02001b;
        public static final int mobvista_reward_close=0x7f020015;
        public static final int mobvista_reward_end_close_shape_oval=0x7f02001d;
        public static final int mobvista_reward_end_land_shape=0x7f020001;
        public static final int mobvista_reward_end_pager_logo=0x7f020009;
        public static final int mobvista_reward_end_shape_oval=0x7f020021;
        public static final int mobvista_reward_shape_end_pager=0x7f020025;
        public static final int mobvista_reward_shape_progress=0x7f02001c;
        public static final int mobvista_reward_sound_close=0x7f020008;
        public static final int mobvista_reward_sound_open=0x7f020014;
        public static final int mobvista_reward_vast_end_close=0x7f020007;
        public static final int mobvista_reward_vast_end_ok=0x7f020013;
        public static final int mobvista_video_common_full_star=0x7f02000d;
        public static final int mobvista_video_common_full_while_star=0x7f020019;
        public static final int mobvista_video_common_half_star=0x7f020002;
    }
    public static final class layout {
        public static final int mobvista_interstitial_activity=0x7f03000a;
        public static final int mobvista_playercommon_player_view=0x7f030008;
        public static final int mobvista_reward_activity_video_templete=0x7f030002;
        public static final int mobvista_reward_clickable_cta=0x7f030004;
        public static final int mobvista_reward_endcard_h5=0x7f030003;
        public static final int mobvista_reward_endcard_native_hor=0x7f030007;
        public static final int mobvista_reward_endcard_native_land=0x7f030006;
        public static final int mobvista_reward_endcard_vast=0x7f030005;
        public static final int mobvista_reward_videoview_item=0x7f030009;
    }
    public static final class string {
        public static final int mobvista_reward_appdesc=0x7f040020;
        public static final int mobvista_reward_apptitle=0x7f040021;
        public static final int mobvista_reward_clickable_cta_btntext=0x7f040022;
        public static final int mobvista_reward_endcard_ad=0x7f040023;
        public static final int mobvista_reward_endcard_vast_notice=0x7f040024;
        public static final int mobvista_reward_install=0x7f040025;
    }
    public static final class xml {
        public static final int adp_file_path=0x07f70000;
    }
}
