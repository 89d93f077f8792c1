/** Texts of the right-click menu on players. */
class MenuStrings {
	/** Before a player's combat level in their menu target, as in (level-3). */
	static final String levelPrefix = "level-";
	/** Before a player's total skill level in their menu target where combat levels are hidden. */
	static final String skillPrefix = "skill-";
	/** The menu option that uses the selected item on a player. */
	static final String selectedItemAction = "Use";
	/** The player option that the attack priority setting applies to. */
	static final String priorityOption = "Attack";
}
