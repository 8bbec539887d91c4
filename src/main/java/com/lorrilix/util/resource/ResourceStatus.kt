package com.lorrilix.util.resource

/**
 * Represents states data-streams can be in
 *
 */
enum class ResourceStatus {
    /**
     * No status has yet been determined
     */
    UNDETERMINED,

    /**
     * Something was loaded successfully
     */
    SUCCESS,

    /**
     * An Error occurred
     */
    ERROR,

    /**
     * State is currently loading
     */
    LOADING
}
