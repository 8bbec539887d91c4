package com.lorrilix.core.views

sealed class DeadZonePaddingValue {
    /**
     * @param value a fixed value for the padding in pixels
     */
    class Fixed(val value: Int) : DeadZonePaddingValue() {
        override fun getPaddingInParent(viewEdge: Int, parentEdge: Int, operation: (Int, Int) -> Int): Int {
            // The result comes from operation, e.g. with subtraction, viewEdge 100 and value 20
            // give 80.
            return operation.invoke(viewEdge, value)
        }
    }

    /**
     * The padding takes the full parent. This means, the view's edge should always match the parent's edge.
     */
    object ToParentEdge : DeadZonePaddingValue() {
        override fun getPaddingInParent(viewEdge: Int, parentEdge: Int, operation: (Int, Int) -> Int): Int {
            // Ignores viewEdge and operation.
            return parentEdge
        }
    }

    /**
     * @param viewEdge the edge of the view in the coordinates of the parent
     * @param parentEdge the outer boundary of the parent
     * @param operation takes [viewEdge] as first and the fixed padding value as second parameter and MUST return the padding
     */
    abstract fun getPaddingInParent(viewEdge: Int, parentEdge: Int, operation: (Int, Int) -> Int): Int
}
