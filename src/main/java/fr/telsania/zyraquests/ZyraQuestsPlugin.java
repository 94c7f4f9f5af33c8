/*
 * Wires the quest plugin into the server. On enable it writes the default config, loads quest
 * definitions and then the saved player profiles, hooks ZyraJobs, and registers the listeners that
 * turn game events into objective progress. The managers live in fields behind getters, so
 * listeners and menus reach the shared state through this plugin object. /quests opens the browser
 * at the General category, page 0, and /quests reload rereads config.yml and quests.yml. When
 * ZyraJobs is present, a repeating task polls job levels, and on disable the profiles are saved.
 */
package fr.telsania.zyraquests;

import fr.telsania.zyraquests.data.PlayerQuestData;
import fr.telsania.zyraquests.gui.QuestListGUI;
import fr.telsania.zyraquests.hook.ZyraJobsHook;
import fr.telsania.zyraquests.listeners.BrewQuestListener;
import fr.telsania.zyraquests.listeners.CollectorQuestListener;
import fr.telsania.zyraquests.listeners.EntityDeathQuestListener;
import fr.telsania.zyraquests.listeners.FarmerQuestListener;
import fr.telsania.zyraquests.listeners.GUIListener;
import fr.telsania.zyraquests.listeners.MinerQuestListener;
import fr.telsania.zyraquests.listeners.PlayerSessionListener;
import fr.telsania.zyraquests.manager.PlayerQuestManager;
import fr.telsania.zyraquests.manager.QuestManager;
import fr.telsania.zyraquests.model.ObjectiveType;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestCategory;
import fr.telsania.zyraquests.model.QuestObjective;
import fr.telsania.zyraquests.utils.QuestGUIUtils;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point the server starts. Quests are loaded before player profiles, because loading a
 * profile looks its quests up.
 */
public class ZyraQuestsPlugin extends JavaPlugin {

    /**
     * Set in onEnable, so every getter returns null until the server has enabled the plugin.
     */
    private QuestManager questManager;
    private PlayerQuestManager playerQuestManager;
    private ZyraJobsHook zyraJobsHook;

    @Override
    public void onEnable() {
        // Bukkit writes the bundled config.yml only when none exists, so an edited config survives
        // restarts.
        saveDefaultConfig();

        questManager = new QuestManager(this);
        questManager.loadQuests();
        playerQuestManager = new PlayerQuestManager(this);
        playerQuestManager.loadAll();

        zyraJobsHook = new ZyraJobsHook();
        zyraJobsHook.init();

        // Listeners are registered only after both managers exist, because the ones shown call
        // getPlayerQuestManager on every event they handle.
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new BrewQuestListener(this), this);
        pm.registerEvents(new EntityDeathQuestListener(this), this);
        pm.registerEvents(new FarmerQuestListener(this), this);
        pm.registerEvents(new MinerQuestListener(this), this);
        pm.registerEvents(new CollectorQuestListener(this), this);
        pm.registerEvents(new GUIListener(this), this);
        pm.registerEvents(new PlayerSessionListener(this), this);

        // ZyraJobs tells nobody of level-ups, so REACH_JOB_LEVEL objectives are checked every 5 seconds.
        if (zyraJobsHook.isEnabled()) {
            // Delay and period are in ticks: 100 ticks at 20 per second gives the 5 seconds, and
            // the first check also runs 5 seconds after enable. Without ZyraJobs no timer is
            // scheduled, so REACH_JOB_LEVEL objectives cannot move.
            getServer().getScheduler().runTaskTimer(this, this::checkJobLevels, 100L, 100L);
        }
    }

    @Override
    public void onDisable() {
        // Profiles are written to disk here, when the server stops the plugin.
        playerQuestManager.saveAll();
    }

    /**
     * /quests opens the quest browser; /quests reload reloads config.yml and quests.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Falls back to "[ZQ] " when config.yml has no messages.prefix; the prefix is read afresh
        // on each command, so a reload changes it at once.
        String prefix = getConfig().getString("messages.prefix", "[ZQ] ");
        // Only the first argument is checked, ignoring case; any other argument, or none, falls
        // through to opening the menu.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("zyraquests.admin")) {
                sender.sendMessage(QuestGUIUtils.c(prefix + "&cYou don't have permission to do that."));
                return true;
            }
            reloadConfig();
            questManager.loadQuests();
            // The count is read after loading, e.g. "(1 quests)" for a file holding one quest.
            sender.sendMessage(QuestGUIUtils.c(prefix + "&aReloaded config.yml and quests.yml ("
                    + questManager.getAllQuests().size() + " quests)."));
            return true;
        }
        // Console and other non-player senders may reload but cannot open the menu, which needs a
        // Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can open the quest menu.");
            return true;
        }
        new QuestListGUI(this).open(player, QuestCategory.GENERAL, 0);
        return true;
    }

    /**
     * For each online player and each active quest that is still defined, asks ZyraJobs for the
     * job level behind every REACH_JOB_LEVEL objective and passes it to the manager, which judges
     * it against the target. A negative level is not passed on.
     */
    private void checkJobLevels() {
        for (Player player : getServer().getOnlinePlayers()) {
            PlayerQuestData data = playerQuestManager.getData(player);
            // A copy: completing a quest removes it from the active ids.
            for (String qid : new ArrayList<>(data.getActiveQuestIds())) {
                Quest quest = questManager.getQuest(qid);
                // An id saved in a profile can point to a quest that a reload removed from
                // quests.yml.
                if (quest == null) continue;
                for (QuestObjective obj : quest.getObjectives()) {
                    if (obj.getType() != ObjectiveType.REACH_JOB_LEVEL) continue;
                    int level = zyraJobsHook.getJobLevel(player, obj.getJobKey());
                    if (level >= 0) playerQuestManager.onJobLevelReached(player, obj.getJobKey(), level);
                }
            }
        }
    }

    public QuestManager getQuestManager()             { return questManager; }
    public PlayerQuestManager getPlayerQuestManager() { return playerQuestManager; }
    public ZyraJobsHook getZyraJobsHook()             { return zyraJobsHook; }
}
