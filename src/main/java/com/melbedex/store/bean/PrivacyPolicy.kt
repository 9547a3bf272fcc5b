/*
 * Holds the policy text as one configuration value string.
 */
package com.melbedex.store.bean

class PrivacyPolicy(val configValue: String = "")
