package com.drabenex.appboy;

public final class R {
    public static final class style {
        public static final int Appboy_Theme_Transparent = 2131165480;
    }

    public static final class string {
        public static final int com_appboy_api_key = 2131034210;
        public static final int com_appboy_feed_listener_callback_method_name = 2131034211;
        public static final int com_appboy_feed_listener_game_object_name = 2131034212;
        public static final int com_appboy_inapp_listener_callback_method_name = 2131034213;
        public static final int com_appboy_inapp_listener_game_object_name = 2131034214;
        public static final int com_appboy_push_gcm_sender_id = 2131034215;
        public static final int com_appboy_sdk_flavor = 2131034216;
    }

    public static final class bool {
        public static final int com_appboy_handle_push_deep_links_automatically = 2131230725;
        public static final int com_appboy_inapp_show_inapp_messages_automatically = 2131230726;
        public static final int com_appboy_push_adm_messaging_registration_enabled = 2131230727;
        public static final int com_appboy_push_gcm_messaging_registration_enabled = 2131230728;
    }
}
