package com.dalmeto.lib.aihelp;

/**
 * The operation page of AIHelp: its conversation title and the tab to select (-1 for the default).
 */
public class OperationConfig {

    private String conversationTitle;

    private int selectIndex = -1;

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

}
