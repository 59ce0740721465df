/*
 * Checks StringUtils' phone and email validators against valid and invalid sample strings, run
 * under Robolectric.
 */
package com.lorsato.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        // Rejected cases: a first digit other than 1, only ten digits, a letter among the digits,
        // and null. The null case must return false, not throw.
        assertFalse(StringUtils.isPhoneNumber("23800138000"));
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("1380013800a"));
        assertFalse(StringUtils.isPhoneNumber(null));
    }

    @Test
    public void emailNeedsUserAndDottedDomain() {
        assertTrue(StringUtils.isEmail("student@school.edu"));
        // A domain without a dot is rejected, and so is a string of spaces only.
        assertFalse(StringUtils.isEmail("student@school"));
        assertFalse(StringUtils.isEmail("  "));
    }
}
