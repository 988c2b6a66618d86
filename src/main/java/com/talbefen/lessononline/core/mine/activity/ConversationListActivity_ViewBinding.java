/*
 * Connects ConversationListActivity's two annotated view fields to views found by id under a
 * source view. The source defaults to the activity window's decor view. unbind nulls those fields
 * and the stored target, so a second unbind call throws IllegalStateException.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ConversationListActivity_ViewBinding implements Unbinder {
  private ConversationListActivity target;

  @UiThread
  public ConversationListActivity_ViewBinding(ConversationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationListActivity_ViewBinding(ConversationListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type. The
    // quoted field name is used in that error.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_conversation_listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.listView = null;
  }
}
