/*
 * Lists the keyboard's selectable themes and pairs each constant with two Android resource ids: a
 * style for the keyboard's look and a string for the name shown to the user. Each constant returns
 * both ids from its own body, so code holding a Themes value gets both without a lookup table. The
 * constants have a fixed order with GRAY first. values() and ordinal() follow that order, so
 * moving or inserting a constant changes any list built from values() and any stored ordinal.
 */
package com.zalnevik.sdk.view;

/**
 * Every constant overrides both abstract methods, so a new constant that leaves one out will not
 * compile.
 */
public enum Themes {
    /**
     * GRAY returns the HighContrast style, so the constant name and the style name differ; what is
     * shown depends on the ids returned here, not on the constant name.
     */
    GRAY() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_HighContrast;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_gray;
        }
    },
    /**
     * BLUE uses the IceCreamSandwich HighContrast style.
     */
    BLUE() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_IceCreamSandwich_HighContrast;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_blue;
        }
    },
    BLUERISE() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_BlueRise;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_blue_rise;
        }
    },
    CYANPLAIN() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_CyanPlain;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_cyan_plain;
        }
    },
    GRASSPLAIN() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_GrassPlain;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_grass_plain;
        }
    },
    RASPBERRYPLAIN() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_RaspberryPlain;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_raspberry_plain;
        }
    },
    BLACKMIRROR() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_BlackMirror;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_black_mirror;
        }
    },
    SEAGREENMIRROR() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_SeagreenMirror;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_seagreen_mirror;
        }
    },
    YELLOWMIRROR() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_YellowMirror;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_yellow_mirror;
        }
    },
    VIOLETMIRROR() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_VioletMirror;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_violet_mirror;
        }
    },
    IPHONESTYLE() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_Iphone;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_iphone;
        }
    },
    /**
     * BROWNDIAMOND maps to the ChocolateDiamond style and name string.
     */
    BROWNDIAMOND() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_ChocolateDiamond;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_chocolate_diamond;
        }
    },
    ORANGEBEVEL() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_OrangeBevel;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_orange_bevel;
        }
    },
    DARKVIOLETLANE() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_DarkVioletLane;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_dark_violet_lane;
        }
    },
    AZURELANE() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_AzureLane;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_azure_lane;
        }
    },
    SKYBLUEFACET() {
        @Override
        public int getThemeResourceId() {
            return R.style.KeyboardTheme_SkyBlueFacet;
        }

        @Override
        public int getNameResourceId() {
            return R.string.theme_sky_blue_facet;
        }
    };

    /**
     * Preference key string kept as a static field of the enum; it is not a constant, so values()
     * leaves it out.
     */
    public static final String PREF_KEYBOARD_LAYOUT = "key_keyboard_theme";

    /**
     * Returns an R.style id for this theme; the id is fixed at build time by the generated R
     * class.
     */
    public abstract int getThemeResourceId();
    /**
     * Returns a string resource id rather than text, so the name shown comes from the app's
     * resources and can be localized.
     */
    public abstract int getNameResourceId();
}
