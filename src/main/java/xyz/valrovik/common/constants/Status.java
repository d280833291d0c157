package xyz.valrovik.common.constants;

/**
 * Two-state activity flag.
 */
public enum Status {
    ACTIVE,INACTIVE
}
