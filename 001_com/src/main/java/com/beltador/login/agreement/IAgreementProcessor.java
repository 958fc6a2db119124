package com.beltador.login.agreement;

/**
 * Builds the agreement block of a login dialog and keeps whether its protocols are agreed.
 */
public interface IAgreementProcessor {
    void process();

    void setChecked(boolean checked);

    void setOnCheckedChangeListener(OnCheckedChangeListener listener);

    void setSubscriptionChangedListener(OnCheckedChangeListener listener);

    boolean isProtocolsChecked();

    void setProtocolsChecked(boolean checked);

    boolean isSubscriptionChecked();
}
