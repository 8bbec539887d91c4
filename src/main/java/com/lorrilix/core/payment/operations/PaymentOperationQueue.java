/*
 * Runs payment operations one at a time in the order they were added. enqueueOperation appends to
 * the waiting list and then prunes it. It starts the head operation only when nothing is running.
 * Each operation's completion callback clears the running slot and pulls the next one, so
 * execution chains through nextOperation until the list is empty. The running operation is taken
 * out of the list before it runs, so pruning and isCancelOperationQueued only ever see operations
 * that are still waiting.
 */
package com.lorrilix.core.payment.operations;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PaymentOperationQueue {

    /**
     * Waiting operations in FIFO order; index 0 runs next.
     */
    private List<PaymentOperation> mPaymentOperations = new ArrayList<>();
    /**
     * Non-null exactly while an operation has started and has not yet called back.
     */
    private PaymentOperation mRunningOperation;

    private boolean isOperationRunning() {
        return mRunningOperation != null;
    }

    public void enqueueOperation(@Nonnull PaymentOperation paymentOperation) {
        mPaymentOperations.add(paymentOperation);
        pruneOperationsAfterEnqueueing(paymentOperation);

        if (!isOperationRunning()) {
            nextOperation();
        }
    }

    private void nextOperation() {
        if (mPaymentOperations.isEmpty()) {
            return;
        }

        PaymentOperation operation = mPaymentOperations.remove(0);
        // Set before execute so that an enqueue made during execution sees a running operation and
        // does not start a second one.
        mRunningOperation = operation;

        operation.execute(() -> {
            mRunningOperation = null;
            nextOperation();
        });
    }

    /**
     * Finds the first waiting InitOperation and the last waiting CancelOperation. If the init
     * comes first, everything between them is dropped, both ends included. For example, with
     * [Init, Pay] waiting and a Cancel just added, initIndex is 0 and cancelIndex is 2, so indices
     * 2, 1 and 0 are removed and the list ends up empty.
     */
    private void pruneOperationsAfterEnqueueing(PaymentOperation newestOperation) {
        int initIndex = -1;
        // Starting at 0 means that when there is no cancel, the initIndex < cancelIndex test can
        // never pass.
        int cancelIndex = 0;

        for (int index = 0; index < mPaymentOperations.size(); index++) {
            PaymentOperation iterOperation = mPaymentOperations.get(index);
            if (initIndex == -1 && iterOperation instanceof InitOperation) {
                initIndex = index;
            }
            if (iterOperation instanceof CancelOperation) {
                cancelIndex = index;
            }
        }

        if (initIndex >= 0 && initIndex < cancelIndex
                && mPaymentOperations.get(initIndex) != newestOperation) {
            // a later cancel makes everything from the init up to and including the cancel obsolete
            for (int index = cancelIndex; index >= initIndex; index--) {
                mPaymentOperations.remove(index);
            }
        }
    }

    /**
     * Checks only waiting operations; a cancel that is already running is not counted.
     */
    public boolean isCancelOperationQueued() {
        for (PaymentOperation iterOperation : mPaymentOperations) {
            if (iterOperation instanceof CancelOperation) {
                return true;
            }
        }

        return false;
    }
}
