// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;

/** A named key binding: counts the clicks the host delivers until the mod consumes them. */
public class KeyMapping {
    private final String name;
    private final String category;
    private final IKeyConflictContext conflictContext;
    private final InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.key = keyCode == -1 ? InputConstants.UNKNOWN : new InputConstants.Key(type, keyCode);
        this.category = category;
    }

    /** consumeClick: true once per click not consumed yet. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host: the key of this mapping was pressed (counts a click, holds it down). */
    public void standinClick() {
        clickCount++;
        down = true;
    }

    /** Host: the key was released. */
    public void standinRelease() {
        down = false;
    }

    public InputConstants.Key standinKey() { return key; }

    public String standinName() { return name; }

    public String standinCategory() { return category; }

    public IKeyConflictContext standinConflictContext() { return conflictContext; }
}
