package com.lorrilix.core.payment.operations;

/**
 * A step of the payment operation queue. The operation calls the completion once it has finished,
 * which lets the queue start the next one.
 */
public interface PaymentOperation {

    void execute(Completion completion);

    interface Completion {
        void onComplete();
    }
}
