// Stand-in for the host (NeoForge): marks a class as present on one side only; not enforced here.
package net.neoforged.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
