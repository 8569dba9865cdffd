package com.cybenia.playersdk;

public final class R {
    public static final class anim {
        public static final int alpha_appear = 2130771982;
        public static final int alpha_disappear = 2130771983;
        public static final int down_appear = 2130771987;
        public static final int down_disappear = 2130771988;
        public static final int up_appear = 2130772007;
        public static final int up_disappear = 2130772008;

        private anim() {
        }
    }

    public static final class attr {
        public static final int ampm_text_size = 2130837545;
        public static final int hour_text_size = 2130837665;
        public static final int minute_text_size = 2130837754;
        public static final int stroke_width = 2130837806;
        public static final int thumb = 2130837831;
        public static final int time_progress_text_color = 2130837838;
        public static final int time_progress_text_size = 2130837839;
        public static final int time_text_color = 2130837840;

        private attr() {
        }
    }

    public static final class color {
        public static final int bg = 2130968610;
        public static final int bg2 = 2130968611;
        public static final int bg3 = 2130968612;
        public static final int bg_focus = 2130968614;
        public static final int bg_poster = 2130968615;
        public static final int bg_press = 2130968616;
        public static final int bg_sort = 2130968617;
        public static final int black = 2130968619;
        public static final int black_50_transparent = 2130968620;
        public static final int bufferTextColor = 2130968627;
        public static final int dark1 = 2130968662;
        public static final int dark2 = 2130968663;
        public static final int dark3 = 2130968664;
        public static final int gray1 = 2130968677;
        public static final int gray2 = 2130968678;
        public static final int gray3 = 2130968679;
        public static final int green = 2130968680;
        public static final int green2 = 2130968681;
        public static final int loading_background = 2130968686;
        public static final int loading_bg_color = 2130968687;
        public static final int loading_color = 2130968688;
        public static final int loading_progress_bar_bg = 2130968689;
        public static final int loading_progress_bar_progress = 2130968690;
        public static final int red = 2130968717;
        public static final int timeProgressColor = 2130968779;
        public static final int transparent = 2130968784;
        public static final int white = 2130968806;

        private color() {
        }
    }

    public static final class dimen {
        public static final int album_item_width_short = 2131034195;
        public static final int buffer_percent_text_size = 2131034199;
        public static final int center_drawable_padding = 2131034203;
        public static final int checkmark_area = 2131034204;
        public static final int cornerpixel = 2131034216;
        public static final int definition_change_layout_paddingBottom = 2131034219;
        public static final int definition_change_paddingLeft = 2131034220;
        public static final int definition_horPadding = 2131034221;
        public static final int definition_marginTop = 2131034222;
        public static final int definition_verticalPadding = 2131034223;
        public static final int loading_stroke_width = 2131034595;
        public static final int page_title_height = 2131034999;
        public static final int player_controllerbar_timelayout_paddingbottom = 2131035005;
        public static final int player_definition_paddingLeft = 2131035006;
        public static final int player_title_name_paddingLeft = 2131035007;
        public static final int player_title_time_paddingRight = 2131035008;
        public static final int player_titlelayout_padding = 2131035009;
        public static final int replay_horizontal_padding = 2131035010;
        public static final int replay_vertical_padding = 2131035011;
        public static final int replaymarginbottom = 2131035012;
        public static final int seekbar_height = 2131035013;
        public static final int seekbar_padding_horizontal = 2131035014;
        public static final int seekbar_radius = 2131035015;
        public static final int seekbar_time = 2131035016;
        public static final int seekbar_time_padding_bottom = 2131035017;
        public static final int seekbarlayout_padding_bottom = 2131035018;
        public static final int seekbarlayout_padding_horizontal = 2131035019;
        public static final int speed_text_size = 2131035020;
        public static final int text_size_large = 2131035064;
        public static final int text_size_medium = 2131035065;
        public static final int text_size_micro = 2131035066;
        public static final int text_size_small = 2131035067;
        public static final int text_size_very_micro = 2131035068;
        public static final int text_size_xlarge = 2131035069;
        public static final int text_size_xmicro = 2131035070;
        public static final int timeProgressTextSize = 2131035071;
        public static final int title_definition = 2131035072;
        public static final int title_name = 2131035073;
        public static final int tv_controller_bar_height = 2131035082;
        public static final int volumnCircleWidth = 2131035083;
        public static final int x10 = 2131035085;
        public static final int x16 = 2131035751;
        public static final int x20 = 2131036118;
        public static final int x50 = 2131036454;
        public static final int y10 = 2131037010;
        public static final int y24 = 2131037246;
        public static final int y30 = 2131037313;
        public static final int y45 = 2131037479;
        public static final int y50 = 2131037535;
        public static final int y74 = 2131037801;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_boot_countdown = 2131099758;
        public static final int bg_definition_normal = 2131099783;
        public static final int bg_definition_pressed = 2131099784;
        public static final int bg_playrate_normal = 2131099861;
        public static final int bg_playrate_pressed = 2131099862;
        public static final int bg_screen_mask = 2131099876;
        public static final int channel_line_tab = 2131099946;
        public static final int checkbox_normal = 2131099947;
        public static final int checkbox_selected = 2131099948;
        public static final int dlna_disconnect = 2131099963;
        public static final int dlna_disconnect_press = 2131099964;
        public static final int fastleft = 2131099965;
        public static final int fastright = 2131099966;
        public static final int fp_none_seekbar = 2131099973;
        public static final int fpp_seekbar = 2131099974;
        public static final int icon_cover = 2131100173;
        public static final int icon_v3 = 2131100191;
        public static final int player11 = 2131100287;
        public static final int player_backward = 2131100288;
        public static final int player_bg_control = 2131100289;
        public static final int player_bg_left = 2131100290;
        public static final int player_bg_progressbar = 2131100291;
        public static final int player_bg_setting = 2131100292;
        public static final int player_bg_title = 2131100293;
        public static final int player_bg_triangle = 2131100294;
        public static final int player_bg_volume_black = 2131100295;
        public static final int player_bg_volume_red = 2131100296;
        public static final int player_controller_bottom_bg = 2131100297;
        public static final int player_forward = 2131100298;
        public static final int player_play = 2131100299;
        public static final int progress_indicator = 2131100303;
        public static final int progress_one = 2131100304;
        public static final int progress_three = 2131100305;
        public static final int progress_two = 2131100306;
        public static final int transparent = 2131100404;
        public static final int tv_player_stop = 2131100405;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adcontainer = 2131165232;
        public static final int buffer_percent = 2131165279;
        public static final int countdown = 2131165353;
        public static final int fastback = 2131165588;
        public static final int fastford = 2131165589;
        public static final int fastleft_indicator = 2131165590;
        public static final int fastright_indicator = 2131165591;
        public static final int layout_progressbar = 2131165790;
        public static final int parent = 2131165902;
        public static final int pauseplay = 2131165904;
        public static final int play_pause_layout = 2131165931;
        public static final int progress_layout = 2131165958;
        public static final int realProgress = 2131165969;
        public static final int screen = 2131166037;
        public static final int screen_container = 2131166038;
        public static final int speed = 2131166107;
        public static final int tv_durationtime = 2131166216;
        public static final int tv_progresstime = 2131166226;
        public static final int videoView = 2131166355;
        public static final int vip = 2131166365;

        private id() {
        }
    }

    public static final class integer {
        public static final int playerAnimationDuration = 2131230801;
        public static final int slide_animation_duration = 2131230805;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_demo = 2131296295;
        public static final int activity_demoplayer = 2131296296;
        public static final int advert_layout = 2131296335;
        public static final int controller_layout = 2131296338;
        public static final int localplayer = 2131296501;
        public static final int sohu_video_view = 2131296541;
        public static final int system_video_view = 2131296543;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131361795;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int aboutDesc = 2131492903;
        public static final int add_task_result_appkey_failed = 2131492917;
        public static final int add_task_result_download_completed = 2131492918;
        public static final int add_task_result_exist = 2131492919;
        public static final int add_task_result_success = 2131492920;
        public static final int add_task_result_url_failed = 2131492921;
        public static final int alert_apikey_error = 2131492922;
        public static final int alert_apikey_missing = 2131492923;
        public static final int alert_illigal_argument = 2131492924;
        public static final int alert_loading_error_fail = 2131492925;
        public static final int alert_loading_error_iplimit = 2131492926;
        public static final int alert_loading_error_mobile_limit = 2131492927;
        public static final int alert_loading_error_network = 2131492928;
        public static final int alert_loading_error_no_next = 2131492929;
        public static final int alert_loading_error_no_previous = 2131492930;
        public static final int alert_player_error = 2131492931;
        public static final int alert_player_error_network = 2131492932;
        public static final int alert_player_error_unknown = 2131492933;
        public static final int alert_title_hint = 2131492934;
        public static final int alert_title_player_setting = 2131492935;
        public static final int alert_update = 2131492936;
        public static final int apk_downloaded_err_msg = 2131492937;
        public static final int apk_downloaded_msg = 2131492938;
        public static final int apk_downloaded_succuess_msg = 2131492939;
        public static final int apk_downloading_msg = 2131492940;
        public static final int app_name = 2131492941;
        public static final int auto_next = 2131492943;
        public static final int backwrard = 2131492944;
        public static final int btn_cancel = 2131492949;
        public static final int btn_confirm = 2131492950;
        public static final int btn_retry = 2131492951;
        public static final int cancel_all_button = 2131492952;
        public static final int check_all_button = 2131492955;
        public static final int check_update_cancel = 2131492956;
        public static final int check_update_ing = 2131492957;
        public static final int check_update_title = 2131492958;
        public static final int compatible_mode = 2131492959;
        public static final int completed_text = 2131492960;
        public static final int definition_fluency = 2131492963;
        public static final int definition_high = 2131492964;
        public static final int definition_original = 2131492965;
        public static final int definition_super = 2131492966;
        public static final int delete_button = 2131492967;
        public static final int destVersUpdateion = 2131492968;
        public static final int deviceNotFound = 2131492982;
        public static final int deviceNotFound_retry = 2131492983;
        public static final int distinct_mode = 2131492984;
        public static final int dlnaDesc = 2131492985;
        public static final int dlnaTips = 2131492986;
        public static final int dlnaTipsNew = 2131492987;
        public static final int dlna_disconnect = 2131492988;
        public static final int dlna_search = 2131492989;
        public static final int dlna_status = 2131492990;
        public static final int dlna_status_NO_MEDIA_PRESENT = 2131492991;
        public static final int dlna_status_PAUSED_PLAYBACK = 2131492992;
        public static final int dlna_status_PLAYING = 2131492993;
        public static final int dlna_status_STOPPED = 2131492994;
        public static final int dlna_status_TRANSITIONING = 2131492995;
        public static final int dlna_wifi = 2131492996;
        public static final int download_add_task = 2131492997;
        public static final int download_cancel_task = 2131492998;
        public static final int download_delete_task = 2131492999;
        public static final int download_error = 2131493000;
        public static final int download_message_for_mobile = 2131493001;
        public static final int download_paused = 2131493002;
        public static final int download_queued = 2131493003;
        public static final int download_running = 2131493004;
        public static final int download_success = 2131493005;
        public static final int download_title = 2131493006;
        public static final int download_waitting = 2131493007;
        public static final int exception_appkey_validate_failed = 2131493008;
        public static final int exception_network_content_error = 2131493009;
        public static final int exception_network_error = 2131493010;
        public static final int exception_no_reason = 2131493011;
        public static final int exception_no_support_download = 2131493012;
        public static final int exception_no_support_mobile = 2131493013;
        public static final int exception_save_path_null = 2131493014;
        public static final int exception_storage_not_enough = 2131493015;
        public static final int exception_url_null = 2131493016;
        public static final int exit = 2131493017;
        public static final int favourite = 2131493018;
        public static final int forward = 2131493020;
        public static final int message_for_bad_screen_reason = 2131493083;
        public static final int message_for_cannot_play_reason = 2131493084;
        public static final int message_for_change_distinct_mode_dialog_title = 2131493085;
        public static final int message_for_change_player_mode_already_hd = 2131493086;
        public static final int message_for_change_player_mode_already_system = 2131493087;
        public static final int message_for_change_player_mode_to_hd = 2131493088;
        public static final int message_for_change_player_mode_to_system = 2131493089;
        public static final int message_for_clarity_mode = 2131493090;
        public static final int message_for_compatible_mode = 2131493091;
        public static final int message_for_crash_reason = 2131493092;
        public static final int message_for_hd_switch_dialog_title = 2131493093;
        public static final int message_for_hd_switch_tip = 2131493094;
        public static final int message_for_not_support_hardward = 2131493095;
        public static final int message_for_not_support_hardward_black_list = 2131493096;
        public static final int message_for_not_sync_reason = 2131493097;
        public static final int message_for_play_fail_other_reason = 2131493098;
        public static final int message_for_report_error_title = 2131493099;
        public static final int message_for_report_playback_error_dialog_title = 2131493100;
        public static final int message_for_send_feedback_success = 2131493101;
        public static final int messge_for_report_user_feedback_text = 2131493102;
        public static final int new_version = 2131493103;
        public static final int no_completed_text = 2131493104;
        public static final int playrate_high = 2131493107;
        public static final int playrate_low = 2131493108;
        public static final int playrate_normal = 2131493109;
        public static final int playrate_onehalf = 2131493110;
        public static final int playrate_two = 2131493111;
        public static final int preload_space = 2131493112;
        public static final int searchDevice = 2131493113;
        public static final int select_DLNA = 2131493132;
        public static final int skip_header = 2131493133;
        public static final int skip_tail = 2131493134;
        public static final int speed_prefix = 2131493135;
        public static final int speed_surfix = 2131493136;
        public static final int stop_dlna_remote = 2131493138;
        public static final int subscribe = 2131493146;
        public static final int task_cancel = 2131493147;
        public static final int toast_change_definition_fail = 2131493148;
        public static final int toast_data_request_completely = 2131493149;
        public static final int toast_network_mobile = 2131493150;
        public static final int toast_network_unavailable = 2131493151;
        public static final int toast_network_unknown = 2131493152;
        public static final int toast_network_wifi = 2131493153;
        public static final int toast_repress_backkey_to_exit = 2131493154;
        public static final int toast_skip_header = 2131493155;
        public static final int toast_skip_tail = 2131493156;
        public static final int toast_video_not_exist_and_exit = 2131493157;
        public static final int toast_watch_video_via_mobile_network = 2131493158;
        public static final int tryagain = 2131493159;
        public static final int txt_count_down_seconds = 2131493160;
        public static final int txt_episode_title = 2131493161;
        public static final int txt_is_live = 2131493162;
        public static final int txt_series = 2131493163;
        public static final int txt_tvmenu = 2131493164;
        public static final int update_apk_force_description = 2131493165;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131558406;
        public static final int style_dialog = 2131558785;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] loadingprogress_styleable;
        public static final int loadingprogress_styleable_stroke_width = 0;
        public static final int[] progress_styleable;
        public static final int progress_styleable_thumb = 0;
        public static final int progress_styleable_time_progress_text_color = 1;
        public static final int progress_styleable_time_progress_text_size = 2;
        public static final int[] time_widget;
        public static final int time_widget_ampm_text_size = 0;
        public static final int time_widget_hour_text_size = 1;
        public static final int time_widget_minute_text_size = 2;
        public static final int time_widget_time_text_color = 3;

        static {
            loadingprogress_styleable = new int[]{2130837806};
            progress_styleable = new int[]{2130837831, 2130837838, 2130837839};
            time_widget = new int[]{2130837545, 2130837665, 2130837754, 2130837840};
        }

        private styleable() {
        }
    }

    private R() {
    }
}
