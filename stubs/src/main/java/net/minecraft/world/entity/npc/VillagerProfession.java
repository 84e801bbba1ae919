// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.npc;

/** The vanilla professions under their real ids (toString is the name, e.g. "farmer"). */
public class VillagerProfession {
    public static final VillagerProfession f_35585_ = reg("none");
    public static final VillagerProfession f_35586_ = reg("armorer");
    public static final VillagerProfession f_35587_ = reg("butcher");
    public static final VillagerProfession f_35588_ = reg("cartographer");
    public static final VillagerProfession f_35589_ = reg("cleric");
    public static final VillagerProfession f_35590_ = reg("farmer");
    public static final VillagerProfession f_35591_ = reg("fisherman");
    public static final VillagerProfession f_35592_ = reg("fletcher");
    public static final VillagerProfession f_35593_ = reg("leatherworker");
    public static final VillagerProfession f_35594_ = reg("librarian");
    public static final VillagerProfession f_35595_ = reg("mason");
    public static final VillagerProfession NITWIT = reg("nitwit");
    public static final VillagerProfession f_35597_ = reg("shepherd");
    public static final VillagerProfession f_35598_ = reg("toolsmith");
    public static final VillagerProfession f_35599_ = reg("weaponsmith");

    private final String name;

    private VillagerProfession(String name) { this.name = name; }

    /**
     * This only constructs the profession and registers nothing, unlike Minecraft, where each
     * profession is entered in the profession registry under its id.
     */
    private static VillagerProfession reg(String name) { return new VillagerProfession(name); }

    @Override public String toString() { return name; }
}
