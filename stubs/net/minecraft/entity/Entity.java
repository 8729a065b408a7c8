// Stand-in for Minecraft 1.16.5's Entity (the host): only the members the mod calls. The world is solid
// ground below y = 0 and nothing else; chat sent to the entity is kept for the host to read.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity {
    public World field_70170_p;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    /** noClip */
    public boolean field_70145_X;
    /** removed */
    public boolean field_70128_L;
    /** Host: the chat lines func_145747_a delivered. */
    public final List<ITextComponent> chat = new ArrayList<>();

    private final UUID uuid;
    private Vector3d position;
    private AxisAlignedBB box;
    private Vector3d motion = Vector3d.field_186680_a;
    private Pose pose = Pose.STANDING;

    protected Entity(World world, UUID uuid) {
        this.field_70170_p = world;
        this.uuid = uuid;
        func_70107_b(0, 0, 0);
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return uuid;
    }

    /** setPosition: a standing player's box, 0.6 wide and 1.8 high. */
    public void func_70107_b(double x, double y, double z) {
        position = new Vector3d(x, y, z);
        box = new AxisAlignedBB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    /** getPositionVec */
    public Vector3d func_213303_ch() {
        return position;
    }

    public double func_226277_ct_() {
        return position.field_72450_a;
    }

    public double func_226278_cu_() {
        return position.field_72448_b;
    }

    public double func_226281_cx_() {
        return position.field_72449_c;
    }

    /** getBoundingBox */
    public AxisAlignedBB func_174813_aQ() {
        return box;
    }

    /** setBoundingBox */
    public void func_174826_a(AxisAlignedBB box) {
        this.box = box;
    }

    /** resetPositionToBB */
    public void func_174829_m() {
        position = new Vector3d((box.field_72340_a + box.field_72336_d) / 2, box.field_72338_b, (box.field_72339_c + box.field_72334_f) / 2);
    }

    /** getAllowedMovement, public by the mod's access transformer: the ground at y = 0 stops the box. */
    public Vector3d func_213306_e(Vector3d move) {
        double y = Math.max(move.field_72448_b, Math.min(0, -box.field_72338_b));
        return new Vector3d(move.field_72450_a, y, move.field_72449_c);
    }

    /** setMotion */
    public void func_213317_d(Vector3d motion) {
        this.motion = motion;
    }

    /** getMotion */
    public Vector3d func_213322_ci() {
        return motion;
    }

    /** setPose */
    public void func_213301_b(Pose pose) {
        this.pose = pose;
    }

    /** getPose */
    public Pose func_213283_Z() {
        return pose;
    }

    /** sendMessage */
    public void func_145747_a(ITextComponent message, UUID sender) {
        chat.add(message);
    }

    /** isAlive */
    public boolean func_70089_S() {
        return !field_70128_L;
    }
}
