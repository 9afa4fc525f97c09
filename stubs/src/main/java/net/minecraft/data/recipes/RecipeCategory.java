package net.minecraft.data.recipes;

/** Stand-in for Minecraft's RecipeCategory: the folder a recipe's advancement goes in. */
public enum RecipeCategory {
    MISC("misc");

    private final String recipeFolderName;

    RecipeCategory(String recipeFolderName) {
        this.recipeFolderName = recipeFolderName;
    }

    public String m_247710_() {
        return recipeFolderName;
    }
}
