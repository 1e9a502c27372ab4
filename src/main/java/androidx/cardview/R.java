package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {

        /**
         * 背景颜色
         */
        public static final int cardBackgroundColor = 0x7f03008e;
        /**
         * 圆角半径
         */
        public static final int cardCornerRadius = 0x7f03008f;
        /**
         * 海拔阴影
         */
        public static final int cardElevation = 0x7f030090;
        /**
         * 最大海拔阴影
         */
        public static final int cardMaxElevation = 0x7f030092;
        /**
         * 防止Corner和父布局重叠
         */
        public static final int cardPreventCornerOverlap = 0x7f030093;
        public static final int cardUseCompatPadding = 0x7f030094;
        /**
         * 卡片的style样式
         */
        public static final int cardViewStyle = 0x7f030095;
        /**
         * 内边距
         */
        public static final int contentPadding = 0x7f0300fa;
        /**
         * 内边距底部
         */
        public static final int contentPaddingBottom = 0x7f0300fb;
        /**
         * 内边距左侧
         */
        public static final int contentPaddingLeft = 0x7f0300fc;
        /**
         * 内边距右侧
         */
        public static final int contentPaddingRight = 0x7f0300fd;
        /**
         * 内边距顶部
         */
        public static final int contentPaddingTop = 0x7f0300fe;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f050049;
        public static final int cardview_light_background = 0x7f05004a;
        public static final int cardview_shadow_end_color = 0x7f05004b;
        public static final int cardview_shadow_start_color = 0x7f05004c;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f060053;
        public static final int cardview_default_elevation = 0x7f060054;
        public static final int cardview_default_radius = 0x7f060055;

        private dimen() {
        }
    }

    public static final class style {

        public static final int Base_CardView = 0x7f110011;
        public static final int CardView = 0x7f1100ed;
        public static final int CardView_Dark = 0x7f1100ee;
        public static final int CardView_Light = 0x7f1100ef;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000a;
        public static final int CardView_contentPaddingRight = 0x0000000b;
        public static final int CardView_contentPaddingTop = 0x0000000c;
        public static final int[] CardView = {android.R.attr.minWidth, android.R.attr.minHeight,
                attr.cardBackgroundColor,
                attr.cardCornerRadius,
                attr.cardElevation,
                attr.cardMaxElevation,
                attr.cardPreventCornerOverlap,
                attr.cardUseCompatPadding,
                attr.contentPadding,
                attr.contentPaddingBottom,
                attr.contentPaddingLeft,
                attr.contentPaddingRight,
                attr.contentPaddingTop};

        private styleable() {
        }
    }
}
