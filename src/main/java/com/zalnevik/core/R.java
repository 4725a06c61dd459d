package com.zalnevik.core;

public final class R {
    public static final class string {
        public static final int buttons_enlargement_big = 2131165187;
        public static final int buttons_enlargement_default = 2131165192;
        public static final int buttons_enlargement_huge = 2131165188;
        public static final int buttons_enlargement_little = 2131165185;
        public static final int buttons_enlargement_medium = 2131165186;
        public static final int buttons_enlargement_tiny = 2131165184;
        public static final int buttons_shrinking_big = 2131165191;
        public static final int buttons_shrinking_little = 2131165189;
        public static final int buttons_shrinking_medium = 2131165190;
    }
}
