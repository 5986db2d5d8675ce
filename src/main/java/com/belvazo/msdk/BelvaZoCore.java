/*
 * Adds nothing of its own; callers such as Platform reach the inherited static log helper through
 * this class.
 */
package com.belvazo.msdk;

public class BelvaZoCore extends BaseBelvaZoCore {
}
