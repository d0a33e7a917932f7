/*
 * Backs a one-row settings list whose only row is an on/off switch for the floating dock. getView
 * fills the row from the stored setting and greys it out when TalkBack is on or the feature is
 * disabled. Toggling the switch calls onCheckedChanged, which writes the new state for the current
 * user and reports the event. Both methods share the isEnabled field, so a setChecked call made
 * while filling the row does not count as a user toggle.
 */
package com.huawei.android.FloatTasks.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.huawei.android.FloatTasks.FloatTaskApp;
import com.huawei.android.FloatTasks.FloatTaskLog;
import com.huawei.android.FloatTasks.FloatTaskReporter;
import com.huawei.android.FloatTasks.FloatTaskUtils;
import com.huawei.android.FloatTasks.R;
import com.huawei.android.FloatTasks.TalkBackController;
import com.huawei.android.provider.SettingsEx;

public class FloatTaskSettingsAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Last switch state the adapter knows of; onCheckedChanged compares against it to tell a real
     * toggle from a refresh done in getView.
     */
    private boolean isEnabled = false;
    private Context context = FloatTaskApp.getLocalizedContext();

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsViewHolder holder;
        View view;
        // Views are looked up and the listener attached only when a new row is inflated; a
        // recycled row gets its holder back from the view's tag.
        if (convertView == null) {
            holder = new SettingsViewHolder(this, null);
            view = LayoutInflater.from(this.context).inflate(R.layout.item_preference, parent, false);
            view.setTag(holder);
            holder.titleView = view.findViewById(R.id.title);
            holder.titleView.setText(R.string.float_dock_name);
            holder.switchWidget = view.findViewById(R.id.switch_widget);
            holder.switchWidget.setOnCheckedChangeListener(this);
            holder.preferenceLayout = view.findViewById(R.id.relative_preference);
        } else {
            view = convertView;
            holder = (SettingsViewHolder) view.getTag();
        }
        // isEnabled is updated before setChecked, so if setChecked fires the listener,
        // onCheckedChanged finds the same value and skips both the write and the report.
        this.isEnabled = FloatTaskSettings.isFloatStateEnabled(this.context.getContentResolver());
        holder.switchWidget.setChecked(this.isEnabled);
        boolean enabled = !TalkBackController.getInstance().isTalkBackEnabled() && !FloatTaskUtils.isFloatTaskDisabled();
        // An unavailable row keeps its title at 38% opacity, and its switch is disabled just
        // below.
        float alpha = enabled ? 1.0f : 0.38f;
        holder.titleView.setAlpha(alpha);
        // When unavailable, the row layout becomes focusable and announces the dock as
        // unavailable, so accessibility users still reach it and hear why.
        if (!enabled) {
            holder.preferenceLayout.setFocusable(true);
            holder.preferenceLayout.setContentDescription(this.context.getString(R.string.application_is_unavailable, this.context.getString(R.string.float_dock_name)));
        }
        holder.switchWidget.setEnabled(enabled);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.isEnabled != isChecked) {
            this.isEnabled = isChecked;
            ContentResolver contentResolver = this.context.getContentResolver();
            FloatTaskLog.info("FloatTaskSettings", "setFloatState isOpen = " + isChecked);
            // Stores 1 for on and 0 for off in the secure float_task_state setting, scoped to the
            // current user.
            SettingsEx.Secure.putIntForUser(contentResolver, "float_task_state", isChecked ? 1 : 0,
                    FloatTaskUtils.getCurrentUser());
            FloatTaskReporter.reportEventJson(this.context, 138, isChecked ? "{CHECKED:1}" : "{CHECKED:0}");
        }
    }
}
