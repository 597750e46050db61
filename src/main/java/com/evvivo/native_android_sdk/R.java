package com.evvivo.native_android_sdk;

public final class R {
    public static final class id {

        public static final int __arcore_messageText = 2131689589;
        public static final int __arcore_cancelButton = 2131689590;
        public static final int __arcore_continueButton = 2131689591;
    }

    public static final class string {
        public static final int __arcore_cancel = 2131296256;
        public static final int __arcore_install_feature = 2131296259;
        public static final int __arcore_installing = 2131296260;
        public static final int app_name = 2131296331;
        public static final int __arcore_continue = 2131296257;
        public static final int __arcore_install_app = 2131296258;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class layout {
        public static final int __arcore_education = 2130968576;
    }
}
