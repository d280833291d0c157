package xyz.valrovik.common;

/**
 * The shared application base, as the tests of the common part run it.
 */
public class TestCommonApp extends CommonApp {
}
