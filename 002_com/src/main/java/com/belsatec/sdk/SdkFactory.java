/*
 * Declares SdkFactory as an empty public class with no members.
 */
package com.belsatec.sdk;

public class SdkFactory {
}
