/*
 * Continuation frame for ConfigActivity.syncCloudProfile, with slots for the activity, a
 * Credentials value, the last result and the state label. invokeSuspend stores the result, sets
 * the label's sign bit as the resume marker, and re-enters syncCloudProfile with this frame.
 */
package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;

import app.media.Credentials;

public final class ConfigActivityCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ConfigActivity activityRef;
    public Credentials profileRef;
    public Object result;
    public int label;
    public final ConfigActivity activity;

    public ConfigActivityCoroutine(ConfigActivity configActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = configActivity;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return ConfigActivity.syncCloudProfile(this.activity, this);
    }
}
