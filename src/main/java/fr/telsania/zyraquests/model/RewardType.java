/*
 * Lists four reward kinds as plain constants with no data or behaviour.
 */
package fr.telsania.zyraquests.model;

public enum RewardType {
    XP,
    JOB_XP,
    ITEM,
    COMMAND
}
