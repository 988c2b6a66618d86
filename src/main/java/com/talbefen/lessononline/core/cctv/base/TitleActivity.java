package com.talbefen.lessononline.core.cctv.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the classroom screens that have a title bar (SettingActivity). Its binding,
 * TitleActivity_ViewBinding, is the base of theirs.
 */
public abstract class TitleActivity extends AppCompatActivity {
}
