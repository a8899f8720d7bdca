/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zalvono.dsrouter.security;

public class FirewallServiceTranslator {
}
