package com.ixdarex.android.apps.nativemobilevalet.Skin;

/**
 * The colours of a property skin. The names are the keys of the skin colours JSON
 * ({"colors":{"Primary":"#RRGGBB",...}}).
 */
public enum SkinColorType {
    Primary,
    PrimaryVariant1,
    PrimaryVariant2,
    PrimaryVariant3,
    Secondary,
    SecondaryVariant1,
    SecondaryVariant2,
    SecondaryVariant3,
    SecondaryVariant4,
    Tertiary1,
    Tertiary2,
    Tertiary3,
    Tertiary4,
    Tertiary5,
    Tertiary6,
    Tertiary7,
    Tertiary8,
    Tertiary9,
    Tertiary10,
    StatusPositive,
    StatusAlert,
    StatusNegative,
    Transparent
}
