package com.Mivetec.Gallery.model;

/**
 * A row of the language list: its code, the name shown and whether it is the selected one.
 */
public class LanguageModel {
    public String langCode;
    public String name;
    public String subName;
    public boolean isLangSelect;

    public LanguageModel(String langCode, String name, String subName, boolean isLangSelect) {
        this.langCode = langCode;
        this.name = name;
        this.subName = subName;
        this.isLangSelect = isLangSelect;
    }
}
