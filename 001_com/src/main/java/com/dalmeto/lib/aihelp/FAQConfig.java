/*
 * Selects the FAQ view that showFaq opens: type 1, the default, shows all sections, 2 uses
 * sectionId and 3 uses faqId, falling back to all sections when that id is empty.
 */
package com.dalmeto.lib.aihelp;

public class FAQConfig {
    private int fAQSectionType = 1;
    private String sectionId;
    private String faqId;

    public int getfAQSectionType() {
        return fAQSectionType;
    }

    public void setfAQSectionType(int fAQSectionType) {
        this.fAQSectionType = fAQSectionType;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getFaqId() {
        return faqId;
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }
}
