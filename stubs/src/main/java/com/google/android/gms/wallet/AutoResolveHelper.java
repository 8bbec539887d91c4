// Stand-in for Google Pay (com.google.android.gms.wallet), written for this project from its
// calls; it is not the library's code. Google Pay is never ready here and no payment is ever made.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

/**
 * Delivers the outcome of a payment data task to the activity's onActivityResult with the given
 * request code: RESULT_OK with the payment data, RESULT_CANCELED when the sheet was closed, or
 * RESULT_ERROR with the failure's status. There is no payment sheet here, so the task's outcome
 * is delivered directly.
 */
public final class AutoResolveHelper {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private static final String EXTRA_STATUS_CODE = "com.google.android.gms.wallet.status.code";
    private static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.wallet.status.message";

    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(completed -> {
            Intent data = new Intent();
            int resultCode;
            if (completed.isSuccessful()) {
                resultCode = Activity.RESULT_OK;
                data.putExtra(PaymentData.EXTRA_JSON, completed.getResult().toJson());
            } else {
                Exception exception = completed.getException();
                Status status = exception instanceof ApiException
                        ? ((ApiException) exception).getStatus()
                        : new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(exception));
                if (status.getStatusCode() == CommonStatusCodes.CANCELED) {
                    resultCode = Activity.RESULT_CANCELED;
                    data = null;
                } else {
                    resultCode = RESULT_ERROR;
                    data.putExtra(EXTRA_STATUS_CODE, status.getStatusCode());
                    data.putExtra(EXTRA_STATUS_MESSAGE, status.getStatusMessage());
                }
            }
            deliver(activity, requestCode, resultCode, data);
        });
    }

    /** The failure status of an error result, or null when the intent carries none. */
    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR),
                data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not deliver the payment result", e);
            }
        });
    }
}
