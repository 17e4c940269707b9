/*
 * Nests the StatType enum, whose four constants are Day, Week, Month and AllTime.
 */
package com.wellalin.aviaaspire.object;

public class AviaType {
	public enum StatType {
		Day,
		Week,
		Month,
		AllTime
	}
}
