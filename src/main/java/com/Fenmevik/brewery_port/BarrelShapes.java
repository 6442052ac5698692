/*
 * Recognises barrels from a wall sign: either a sign on a vanilla barrel block, or a sign at or
 * near the spigot of a stair-and-plank structure built in one wood. scanBarrelStructure finds the
 * spigot, and scanFromSpigot takes the barrel's direction from the single neighbouring plank or
 * stair, reads the wood id from that neighbour and checks every cell of the small or large
 * template against the world. The matching positions become a new BarrelState. isIntact reruns the
 * same scan from a stored anchor to confirm a known barrel and refresh its wood.
 */
package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;

/**
 * Barrel detection. A "small" barrel (9 slots) uses a wall sign as its spigot; a "large"
 * barrel (27 slots) is a multi-block wooden structure with a fence as its spigot. A vanilla
 * barrel with a sign attached also counts. Structures are registered through
 * {@link #scanBarrelStructure(Level, BlockPos, Direction)}.
 */
public class BarrelShapes {
    /**
     * maxSlots sizes the barrel's container; NONE has no slots and marks a failed scan.
     */
    public enum BarrelType {
        NONE(0),
        VANILLA(27),
        SMALL(9),
        LARGE(27);

        public final int maxSlots;

        BarrelType(int maxSlots) {
            this.maxSlots = maxSlots;
        }
    }

    /**
     * FAILED has type NONE, wood 0 and a null state, so the state is only usable when the type is
     * not NONE.
     */
    public record ScanResult(BarrelType type, int woodId, BarrelState state) {
        public static final ScanResult FAILED = new ScanResult(BarrelType.NONE, 0, null);
    }

    /**
     * Internal scan outcome holding the template's world positions, before they are wrapped in a
     * BarrelState.
     */
    private record Scan(BarrelType type, int wood, List<BlockPos> parts) {
    }

    /** Expected block for a cell: a stair with the given half and facing, or a plank block. */
    private enum Part {
        /**
         * Row names refer to position in the barrel, not stair half: bottom-row stairs are
         * upside-down (Half.TOP) and top-row stairs sit normally, rounding the shell. Facings are
         * those of a barrel running south and are rotated by transform for other directions.
         */
        BOTTOM_RIGHT(Half.TOP, Direction.EAST),
        BOTTOM_LEFT(Half.TOP, Direction.WEST),
        TOP_RIGHT(Half.BOTTOM, Direction.EAST),
        TOP_LEFT(Half.BOTTOM, Direction.WEST),
        BLOCK(null, null);

        final Half half;
        final Direction facing;

        Part(Half half, Direction facing) {
            this.half = half;
            this.facing = facing;
        }
    }

    /**
     * along, up and side are offsets from the spigot as described below.
     */
    private record Cell(int along, int up, int side, Part part) {
    }

    private static final List<Cell> SMALL_CELLS = buildSmall();
    private static final List<Cell> LARGE_CELLS = buildLarge();

    // Coordinates are relative to the spigot: `along` runs from the spigot into the barrel,
    // `up` is height above the spigot, and `side` runs perpendicular.

    private static List<Cell> buildSmall() {
        List<Cell> cells = new ArrayList<>();
        // Two slices of a 2×2 stair square behind the spigot (along 1 and 2, up 0 and 1, side 0
        // and 1), giving eight cells, all stairs.
        for (int along = 1; along <= 2; along++) {
            cells.add(new Cell(along, 0, 0, Part.BOTTOM_RIGHT));
            cells.add(new Cell(along, 0, 1, Part.BOTTOM_LEFT));
            cells.add(new Cell(along, 1, 0, Part.TOP_RIGHT));
            cells.add(new Cell(along, 1, 1, Part.TOP_LEFT));
        }
        return List.copyOf(cells);
    }

    private static List<Cell> buildLarge() {
        List<Cell> cells = new ArrayList<>();
        // Four slices of a 3-wide, 3-high ring with stairs at the four corners and planks at the
        // bottom, top and middle sides. The middle centre stays open except in the first and last
        // slice, which get the two caps added below, for 34 cells in all.
        for (int along = 1; along <= 4; along++) {
            cells.add(new Cell(along, 0, -1, Part.BOTTOM_RIGHT));
            cells.add(new Cell(along, 0, 1, Part.BOTTOM_LEFT));
            cells.add(new Cell(along, 0, 0, Part.BLOCK));
            cells.add(new Cell(along, 1, 1, Part.BLOCK));
            cells.add(new Cell(along, 1, -1, Part.BLOCK));
            cells.add(new Cell(along, 2, -1, Part.TOP_RIGHT));
            cells.add(new Cell(along, 2, 1, Part.TOP_LEFT));
            cells.add(new Cell(along, 2, 0, Part.BLOCK));
        }
        // Plank caps at both ends of the middle layer.
        cells.add(new Cell(1, 1, 0, Part.BLOCK));
        cells.add(new Cell(4, 1, 0, Part.BLOCK));
        return List.copyOf(cells);
    }

    /**
     * Matches by registry path prefix, so planks, stairs and fences of one wood family share an
     * id; for example "spruce_stairs" gives 4. Any path containing cut_copper but not slab gives
     * 12. Unlisted blocks give 0, which scanFromSpigot treats as no barrel.
     */
    public static int getWoodIdFromBlock(BlockState state) {
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        if (path.startsWith("birch")) return 1;
        if (path.startsWith("oak")) return 2;
        if (path.startsWith("jungle")) return 3;
        if (path.startsWith("spruce")) return 4;
        if (path.startsWith("acacia")) return 5;
        if (path.startsWith("dark_oak")) return 6;
        if (path.startsWith("crimson")) return 7;
        if (path.startsWith("warped")) return 8;
        if (path.startsWith("mangrove")) return 9;
        if (path.startsWith("cherry")) return 10;
        if (path.startsWith("bamboo")) return 11;
        if (path.contains("cut_copper") && !path.contains("slab")) return 12;
        if (path.startsWith("pale_oak")) return 13;
        return 0;
    }

    private static boolean isPlanks(BlockState state) {
        if (state.is(BlockTags.PLANKS)) {
            return true;
        }
        // Full cut copper blocks count as planks by their path suffix; matches also compares wood
        // ids, so copper parts must resolve to 12.
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().endsWith("cut_copper");
    }

    private static boolean isStairs(BlockState state) {
        if (state.is(BlockTags.WOODEN_STAIRS)) {
            return true;
        }
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().endsWith("cut_copper_stairs");
    }

    private static boolean isFence(BlockState state) {
        return state.is(BlockTags.FENCES);
    }

    private static boolean isSign(BlockState state) {
        return state.is(BlockTags.WALL_SIGNS);
    }

    /**
     * Rotates a south-relative facing to the barrel's direction. For EAST a template EAST becomes
     * NORTH; NORTH reverses it; WEST turns it clockwise; SOUTH keeps it.
     */
    private static Direction transform(Direction untransformed, Direction barrelDirection) {
        return switch (barrelDirection) {
            case EAST -> untransformed.getCounterClockWise();
            case NORTH -> untransformed.getOpposite();
            case WEST -> untransformed.getClockWise();
            default -> untransformed;
        };
    }

    private static boolean matches(Part part, BlockState state, int requiredWood, Direction barrelDirection) {
        if (part == Part.BLOCK) {
            return isPlanks(state) && getWoodIdFromBlock(state) == requiredWood;
        }
        if (!isStairs(state) || getWoodIdFromBlock(state) != requiredWood) {
            return false;
        }
        // Half and facing must both match; a stair of the right wood in the wrong orientation
        // fails the whole barrel.
        if (state.getValue(StairBlock.HALF) != part.half) {
            return false;
        }
        return state.getValue(StairBlock.FACING) == transform(part.facing, barrelDirection);
    }

    /**
     * The barrel direction is the one horizontal side of the spigot holding a plank or stair.
     * None, or more than one such side, gives null, so a spigot between two wooden blocks is never
     * accepted.
     */
    private static Direction getDirection(Level level, BlockPos spigot) {
        Direction found = null;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState neighbour = level.getBlockState(spigot.relative(dir));
            if (!isPlanks(neighbour) && !isStairs(neighbour)) {
                continue;
            }
            if (found != null) {
                return null; // two candidate facings -> ambiguous
            }
            found = dir;
        }
        return found;
    }

    private static List<BlockPos> validate(Level level, BlockPos spigot, Direction direction,
                                           List<Cell> cells, int wood) {
        // side runs along the counter-clockwise neighbour of direction. For a barrel running south
        // (z +1) that is east (x +1), so cell along 2, up 1, side 1 lands at spigot offset (+1,
        // +1, +2).
        Direction orthogonal = direction.getCounterClockWise();
        List<BlockPos> positions = new ArrayList<>();
        for (Cell cell : cells) {
            BlockPos pos = spigot.offset(
                    direction.getStepX() * cell.along() + orthogonal.getStepX() * cell.side(),
                    cell.up(),
                    direction.getStepZ() * cell.along() + orthogonal.getStepZ() * cell.side());
            // The first mismatching cell ends the scan with null, so positions come back only when
            // every cell matches.
            if (!matches(cell.part(), level.getBlockState(pos), wood, direction)) {
                return null;
            }
            positions.add(pos);
        }
        return positions;
    }

    private static Scan scanFromSpigot(Level level, BlockPos spigot) {
        BlockState spigotState = level.getBlockState(spigot);
        boolean small = isSign(spigotState);
        if (!small && !isFence(spigotState)) {
            return null;
        }
        Direction direction = getDirection(level, spigot);
        if (direction == null) {
            return null;
        }
        // The wood comes from the neighbour that fixed the direction, and every template cell must
        // be that same wood.
        int wood = getWoodIdFromBlock(level.getBlockState(spigot.relative(direction)));
        if (wood == 0) {
            return null;
        }
        List<BlockPos> parts = validate(level, spigot, direction, small ? SMALL_CELLS : LARGE_CELLS, wood);
        if (parts == null) {
            return null;
        }
        return new Scan(small ? BarrelType.SMALL : BarrelType.LARGE, wood, parts);
    }

    /** Looks for a fence from two blocks below to one above the sign; falls back to the sign itself. */
    private static BlockPos findSpigotOfSign(Level level, BlockPos signPos) {
        // The loop runs upward, so the lowest fence in range wins. With no fence the sign itself
        // is the spigot, and scanFromSpigot then reads it as a small barrel.
        for (int i = -2; i <= 1; i++) {
            BlockPos candidate = signPos.offset(0, i, 0);
            if (isFence(level.getBlockState(candidate))) {
                return candidate;
            }
        }
        return signPos;
    }

    /** Detects a vanilla barrel behind the sign, or a built barrel around the sign's spigot. */
    public static ScanResult scanBarrelStructure(Level level, BlockPos signPos, Direction signFacing) {
        // A wall sign hangs on the block opposite its facing. If that block is a vanilla barrel,
        // its wood id is fixed at 2 (oak in getWoodIdFromBlock) and only the barrel block and the
        // sign are registered.
        BlockPos attached = signPos.relative(signFacing.getOpposite());
        if (level.getBlockState(attached).is(Blocks.BARREL)) {
            BarrelState vanilla = new BarrelState(BarrelType.VANILLA, 2, attached);
            vanilla.registerPosition(attached);
            vanilla.registerPosition(signPos);
            return new ScanResult(BarrelType.VANILLA, 2, vanilla);
        }

        BlockPos spigot = findSpigotOfSign(level, signPos);
        Scan scan = scanFromSpigot(level, spigot);
        if (scan == null) {
            return ScanResult.FAILED;
        }

        // The spigot becomes the anchor. It and the sign are registered alongside the template
        // cells, so an index lookup at any of them finds this barrel.
        BarrelState result = new BarrelState(scan.type(), scan.wood(), spigot);
        for (BlockPos part : scan.parts()) {
            result.registerPosition(part);
        }
        result.registerPosition(spigot);
        result.registerPosition(signPos);
        return new ScanResult(scan.type(), scan.wood(), result);
    }

    /** True when a previously-detected barrel is still intact at its anchor; refreshes its wood id. */
    public static boolean isIntact(Level level, BarrelState barrel) {
        // Vanilla barrels only need the anchor block to still be a barrel. Built barrels are
        // rescanned from the anchor spigot and must come back as the same type, since a sign
        // spigot scans as small and a fence as large. The wood id is refreshed because a rebuild
        // in another wood can still match.
        if (barrel.getType() == BarrelType.VANILLA) {
            return level.getBlockState(barrel.getAnchorPos()).is(Blocks.BARREL);
        }
        Scan scan = scanFromSpigot(level, barrel.getAnchorPos());
        if (scan != null && scan.type() == barrel.getType()) {
            barrel.setWoodId(scan.wood());
            return true;
        }
        return false;
    }
}
