package com.evvivo.common.annotations.keep;

/**
 * Marks a public class or member whose members shrinking keeps, as they are part of the SDK's API.
 */
public @interface KeepMembers {
}
