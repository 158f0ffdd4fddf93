package com.google.android.material.datepicker;

// ClickHandler's kind 3; nothing in the app creates one
public interface m_2 {
}
