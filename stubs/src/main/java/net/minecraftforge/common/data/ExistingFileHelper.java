package net.minecraftforge.common.data;

/**
 * Stand-in for Forge's ExistingFileHelper with existence checking disabled: the models and textures generated files
 * name are taken as present, as the stand-in ships no art.
 */
public class ExistingFileHelper {
}
