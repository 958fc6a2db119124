package com.beltador.login.agreement;

/**
 * Told when an agreement or subscription box changes.
 */
public interface OnCheckedChangeListener {
    void onCheckedChange(boolean isChecked);
}
