package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * A language the property content is offered in.
 */
public class Language {

    public String code;
    public String name;
}
