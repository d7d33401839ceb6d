package jp.co.evvatec.oyajikit;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    }
    public static final class id {
        public static final int bannerLayout=0x7f050000;
        public static final int bottomIconCellLayout=0x7f050004;
        public static final int bottomSpacer=0x7f050002;
        public static final int button1=0x7f050005;
        public static final int button2=0x7f050006;
        public static final int topIconCellLayout=0x7f050003;
        public static final int topSpacer=0x7f050001;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int adlantis_publisher_id=0x7f040001;
        public static final int admob_mediation_id=0x7f040000;
        public static final int amoad_sid=0x7f040002;
        public static final int app_name=0x7f04001f;
        public static final int asta_media_code=0x7f040005;
        public static final int com_facebook_choose_friends=0x7f040015;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f040006;
        public static final int com_facebook_internet_permission_error_message=0x7f040019;
        public static final int com_facebook_internet_permission_error_title=0x7f040018;
        public static final int com_facebook_loading=0x7f040017;
        public static final int com_facebook_loginview_cancel_action=0x7f04000c;
        public static final int com_facebook_loginview_log_in_button=0x7f040008;
        public static final int com_facebook_loginview_log_out_action=0x7f04000b;
        public static final int com_facebook_loginview_log_out_button=0x7f040007;
        public static final int com_facebook_loginview_logged_in_as=0x7f040009;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f04000a;
        public static final int com_facebook_logo_content_description=0x7f04000d;
        public static final int com_facebook_nearby=0x7f040016;
        public static final int com_facebook_picker_done_button_text=0x7f040014;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f040012;
        public static final int com_facebook_placepicker_subtitle_format=0x7f040011;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f040013;
        public static final int com_facebook_requesterror_password_changed=0x7f04001c;
        public static final int com_facebook_requesterror_permissions=0x7f04001e;
        public static final int com_facebook_requesterror_reconnect=0x7f04001d;
        public static final int com_facebook_requesterror_relogin=0x7f04001b;
        public static final int com_facebook_requesterror_web_login=0x7f04001a;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f04000e;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f04000f;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f040010;
        public static final int nend_api_key=0x7f040004;
        public static final int nend_spot_id=0x7f040003;
    }
}
