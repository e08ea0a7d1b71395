/*
 * Renders each frame of the first-person view with OpenGL. renderWorld interpolates the player
 * between ticks by partialTicks and casts the view ray, which sets the game's hitResult and the
 * pointed entity. It then draws the sky plane, clouds, blocks, entities, particles, the block
 * highlight, the second block layer, rain and the held hand or item, once or twice depending on
 * anaglyph stereo. Fog state flows through fields: setupFogColor computes fogRed, fogGreen and
 * fogBlue, and setupFog later loads those same fields into GL fog, so the color step must run
 * first in a pass. spawnParticles and setupOverlayProjection are separate entry points.
 */
package net.minecraft.client.render;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Lighting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.RainParticle;
import net.minecraft.entity.player.Player;
import net.minecraft.client.survival.SurvivalController;
import util.MathHelper;
import net.minecraft.entity.Entity;
import net.minecraft.level.Level;
import net.minecraft.game.level.material.Material;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public final class GameRenderer {

    public Minecraft game;
    /**
     * Multiplier on the sun-derived fog color in setupFogColor. It is applied before the water and
     * lava override, so those liquid colors ignore it. renderWorld sets it to 1 right after each
     * setupFogColor call.
     */
    public float fogScale = 0f;
    public boolean enabled = false;
    /**
     * Far clip distance for the perspective projection. renderWorld resets it to 16 at the start
     * of each pass, and in air setupFog passes the same value as a fog parameter.
     */
    public float farPlaneDistance = 0.0F;
    public HeldItemRenderer itemRenderer;
    /**
     * Added into the per-column hash that offsets the rain texture, so changing it shifts the
     * streak phase of every rain column.
     */
    public int rainSeed;
    /**
     * Nearest pickable entity along the view ray found by the last renderWorld, or null; it is
     * reset before each search.
     */
    private Entity pointedEntity = null;
    public ByteBuffer byteBuffer;
    public FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(16);
    private Random random = new Random();
    private volatile int prevTickCount = 0;
    private volatile int tickCount = 0;
    /**
     * Direct buffer reused for the four fog color floats. setupFog clears, fills and flips it on
     * every call so GL reads from position 0.
     */
    private FloatBuffer fogColorBuffer = BufferUtils.createFloatBuffer(16);
    private float fogRed;
    private float fogGreen;
    private float fogBlue;
    /**
     * Previous and current tick values of a fog brightness factor. setupFogColor interpolates
     * between them with partialTicks and multiplies the fog color by the result.
     */
    public float prevSmoothing;
    public float smoothing;
    /**
     * How far the block being mined is broken, 0 to 1; the game mode writes it.
     */
    public float breakProgress;

    /**
     * The held item renderer is built from the same game object and kept for the life of this
     * renderer.
     */
    public GameRenderer(Minecraft minecraft) {
        this.game = minecraft;
        this.itemRenderer = new HeldItemRenderer(minecraft);
    }

    /**
     * Interpolates the player's position linearly between the previous and current tick.
     * partialTicks 0 gives prevX/Y/Z and 1 gives x/y/z; with prevX 10, x 14 and partialTicks 0.25
     * the result's x is 11. Each call returns a new Vec3.
     */
    public final Vec3 getInterpolatedPos(float partialTicks) {
        Player player = this.game.player;
        float x = player.prevX + (player.x - player.prevX) * partialTicks;
        float y = player.prevY + (player.y - player.prevY) * partialTicks;
        float z = player.prevZ + (player.z - player.prevZ) * partialTicks;
        return new Vec3(x, y, z);
    }

    /**
     * Multiplies camera rolls onto the current GL matrix: a death roll while health is at or below
     * zero, and a hurt wobble while hurtTime minus partialTicks is not negative. The death roll is
     * 40 - 8000/(t+200) degrees, which is 0 at t 0, 20 at t 200 and approaches 40.
     */
    private void applyHurtTilt(float partialTicks) {
        Player player = this.game.player;
        float hurtLeft = (float) player.hurtTime - partialTicks;
        float deathTime;
        if (player.health <= 0) {
            deathTime = (float) player.deadTime + partialTicks;
            GL11.glRotatef(40.0F - 8000.0F / (deathTime + 200.0F), 0.0F, 0.0F, 1.0F);
        }

        if (hurtLeft >= 0.0F) {
            // Normalizes the remaining hurt time to roughly 0..1. sin(x^4 * pi) is 0 at both ends
            // and peaks at 1 where x^4 is 0.5 (x about 0.84), so the roll reaches 14 degrees soon
            // after the hit and then eases out.
            hurtLeft /= player.hurtResistanceMax;
            float tilt = MathHelper.sin(hurtLeft * hurtLeft * hurtLeft * hurtLeft * 3.1415927F);
            float hurtDir = player.hurtDirection;
            // Rotating by -hurtDir, rolling, then rotating back tilts the view about the axis
            // toward the damage direction rather than about the camera's own forward axis.
            GL11.glRotatef(-hurtDir, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(-tilt * 14.0F, 0.0F, 0.0F, 1.0F);
            GL11.glRotatef(hurtDir, 0.0F, 1.0F, 0.0F);
        }
    }

    /**
     * Shifts the view sideways by sin(bob*pi) and down by |cos(bob*pi)|, both scaled by the
     * interpolated capeRotation, the player's eased speed. bob, the walkDistance, is extrapolated
     * from its last per-tick delta. A capeRotation of 0 gives no offset. renderWorld calls this only when the thirdPerson option
     * is set.
     */
    private void applyViewBob(float partialTicks) {
        Player player = this.game.player;
        float bobDelta = player.walkDistance - player.prevWalkDistance;
        float bob = player.walkDistance + bobDelta * partialTicks;
        float bobSide = player.prevCapeRotation + (player.capeRotation - player.prevCapeRotation) * partialTicks;
        GL11.glTranslatef(MathHelper.sin(bob * 3.1415927F) * bobSide * 0.5F,
                -Math.abs(MathHelper.cos(bob * 3.1415927F) * bobSide), 0.0F);
    }

    /**
     * Packs pixels into an int RGB image, reading three bytes per pixel at index i*3 as red, green
     * and blue. The & 0xFF masks stop sign extension of negative bytes from spilling into higher
     * bits. The reads are absolute get(i) calls, so they ignore the buffer position, and each
     * index must stay below the limit set on the first line.
     */
    public static BufferedImage toBufferedImage(ByteBuffer buffer, int width, int height) {
        buffer.position(0).limit(width * height << 2);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] data = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();

        for(int i = 0; i < width * height; ++i) {
            data[i] = (buffer.get(i * 3) & 0xFF) << 16 | (buffer.get(i * 3 + 1) & 0xFF) << 8 | buffer.get(i * 3 + 2) & 0xFF;
        }

        return image;
    }

    /**
     * Draws one frame. The pass loop runs twice only in anaglyph mode and otherwise returns after
     * the first pass. Before any drawing it recomputes the game's hitResult. Level, player,
     * gameMode and renderContext must already be set.
     */
    public final void renderWorld(float partialTicks) {
        Player player = this.game.player;
        // Yaw and pitch are interpolated the same way as position, so aiming follows the smoothed
        // camera rather than the last tick.
        float pitch = player.prevPitch + (player.pitch - player.prevPitch) * partialTicks;
        float yaw = player.prevYaw + (player.yaw - player.prevYaw) * partialTicks;
        Vec3 eyePos = this.getInterpolatedPos(partialTicks);
        // Converts yaw and pitch from degrees to radians and builds a unit look vector. With yaw 0
        // and pitch 0, cosYaw is cos(-pi) = -1 and sinYaw is 0, so the ray points toward -Z. Pitch
        // 90 gives sinPitch -1, a ray straight down.
        float cosYaw = MathHelper.cos(-yaw * 0.017453292F - 3.1415927F);
        float sinYaw = MathHelper.sin(-yaw * 0.017453292F - 3.1415927F);
        float cosPitch = MathHelper.cos(-pitch * 0.017453292F);
        float sinPitch = MathHelper.sin(-pitch * 0.017453292F);
        float dirX = sinYaw * cosPitch;
        float dirZ = cosYaw * cosPitch;
        float reach = this.game.gameMode.getReachDistance();
        Vec3 reachEnd = eyePos.add(dirX * reach, sinPitch * reach, dirZ * reach);
        // Block ray cast from the eye out to reach distance. A null result means no block within
        // reach, and hitDistance then stays equal to reach.
        this.game.hitResult = this.game.level.clip(eyePos, reachEnd);
        float hitDistance = reach;
        if (this.game.hitResult != null) {
            hitDistance = this.game.hitResult.pos.distanceTo(eyePos);
        }

        Vec3 eyePos2 = this.getInterpolatedPos(partialTicks);
        float rangeLimit;
        // In survival mode the search stops at the block hit, or at reach, so an entity behind the
        // targeted block or out of reach is not picked. Otherwise entities are searched up to 32
        // blocks away.
        if (this.game.gameMode instanceof SurvivalController) {
            rangeLimit = hitDistance;
        } else {
            rangeLimit = 32.0F;
        }

        // Pick the closest entity along the view ray
        Vec3 rangeEnd = eyePos2.add(dirX * rangeLimit, sinPitch * rangeLimit, dirZ * rangeLimit);
        this.pointedEntity = null;
        // Broad phase: only entities returned for the player box stretched along the ray are
        // tested. The player is passed as the first argument of the query.
        List list = this.game.level.entityManager.getEntities(player, player.boundingBox.expand(dirX * rangeLimit, sinPitch * rangeLimit, dirZ * rangeLimit));
        // A value of 0 means no hit yet, so the first hit is always accepted. A later hit replaces
        // it only if it is nearer.
        float closest = 0.0F;

        for(int i = 0; i < list.size(); ++i) {
            Entity entity = (Entity)list.get(i);
            if (entity.canCollide()) {
                float border = 0.1F;
                // Each entity box is grown by 0.1 on every side so that thin entities are easier
                // to target.
                AABB box = entity.boundingBox.grow(border, border, border);
                // Slab test: the ray is intersected with each of the six face planes, and points
                // outside the box on the other axes are dropped. The nearest surviving point is
                // where the ray enters the box.
                Vec3 hitXMin = eyePos2.intersectX(rangeEnd, box.x0);
                Vec3 hitXMax = eyePos2.intersectX(rangeEnd, box.x1);
                Vec3 hitYMin = eyePos2.intersectY(rangeEnd, box.y0);
                Vec3 hitYMax = eyePos2.intersectY(rangeEnd, box.y1);
                Vec3 hitZMin = eyePos2.intersectZ(rangeEnd, box.z0);
                Vec3 hitZMax = eyePos2.intersectZ(rangeEnd, box.z1);
                if (!box.isWithinX(hitXMin)) {
                    hitXMin = null;
                }

                if (!box.isWithinX(hitXMax)) {
                    hitXMax = null;
                }

                if (!box.isWithinY(hitYMin)) {
                    hitYMin = null;
                }

                if (!box.isWithinY(hitYMax)) {
                    hitYMax = null;
                }

                if (!box.isWithinZ(hitZMin)) {
                    hitZMin = null;
                }

                if (!box.isWithinZ(hitZMax)) {
                    hitZMax = null;
                }

                Vec3 closestHit = null;
                if (hitXMin != null) {
                    closestHit = hitXMin;
                }

                // Squared distances are compared to avoid a square root. Only a strictly nearer
                // point replaces the current one, so on an exact tie the earlier axis is kept.
                if (hitXMax != null && (closestHit == null || eyePos2.distanceSq(hitXMax) < eyePos2.distanceSq(closestHit))) {
                    closestHit = hitXMax;
                }

                if (hitYMin != null && (closestHit == null || eyePos2.distanceSq(hitYMin) < eyePos2.distanceSq(closestHit))) {
                    closestHit = hitYMin;
                }

                if (hitYMax != null && (closestHit == null || eyePos2.distanceSq(hitYMax) < eyePos2.distanceSq(closestHit))) {
                    closestHit = hitYMax;
                }

                if (hitZMin != null && (closestHit == null || eyePos2.distanceSq(hitZMin) < eyePos2.distanceSq(closestHit))) {
                    closestHit = hitZMin;
                }

                if (hitZMax != null && (closestHit == null || eyePos2.distanceSq(hitZMax) < eyePos2.distanceSq(closestHit))) {
                    closestHit = hitZMax;
                }

                HitResult candidate;
                if (closestHit == null) {
                    candidate = null;
                } else {
                    // Face numbers are 0 and 1 for min and max Y, 2 and 3 for Z, and 4 and 5 for
                    // X.
                    int face = -1;
                    if (closestHit == hitXMin) {
                        face = 4;
                    }

                    if (closestHit == hitXMax) {
                        face = 5;
                    }

                    if (closestHit == hitYMin) {
                        face = 0;
                    }

                    if (closestHit == hitYMax) {
                        face = 1;
                    }

                    if (closestHit == hitZMin) {
                        face = 2;
                    }

                    if (closestHit == hitZMax) {
                        face = 3;
                    }

                    // Block coordinates are left at 0 because only the hit point is used, for the
                    // distance test below.
                    candidate = new HitResult(0, 0, 0, face, closestHit);
                }

                if (candidate != null) {
                    float distance = eyePos2.distanceTo(candidate.pos);
                    if (distance < closest || closest == 0.0F) {
                        this.pointedEntity = entity;
                        closest = distance;
                    }
                }
            }
        }

        // The pointed entity replaces the block hitResult only in survival mode. Outside survival
        // the entity is still found, but hitResult keeps the block.
        if (this.pointedEntity != null && this.game.gameMode instanceof SurvivalController) {
            this.game.hitResult = new HitResult(this.pointedEntity);
        }

        // One pass per eye in anaglyph mode
        for(int pass = 0; pass < 2; ++pass) {
            // Anaglyph: pass 0 writes only green and blue and pass 1 only red, so each eye's image
            // lands in its own channels.
            if (this.game.options.anaglyph) {
                if (pass == 0) {
                    GL11.glColorMask(false, true, true, false);
                } else {
                    GL11.glColorMask(true, false, false, false);
                }
            }

            Player cameraPlayer = this.game.player;
            Level level = this.game.level;
            RenderContext context = this.game.renderContext;
            ParticleEngine particleEngine = this.game.particleEngine;
            GL11.glViewport(0, 0, this.game.width, this.game.height);
            // Fog color is computed and set as the clear color before the clear below, so the
            // frame background matches the fog.
            this.setupFogColor(partialTicks);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
            this.fogScale = 1.0F;
            GL11.glEnable(GL11.GL_CULL_FACE);
            this.farPlaneDistance = 16.0F;
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            float eyeOffset = 0.07F;
            if (this.game.options.anaglyph) {
                // Per-eye projection shift: pass 0 moves +0.07 in x and pass 1 moves -0.07. The
                // modelview shift below uses 0.1 with the opposite signs.
                GL11.glTranslatef(-(pass * 2 - 1) * eyeOffset, 0.0F, 0.0F);
            }

            Player fovPlayer = this.game.player;
            float fov = 70.0F;
            if (fovPlayer.health <= 0) {
                float d = (float)fovPlayer.deadTime + partialTicks;
                // Dying narrows the field of view. The divisor is 1 at deathTime 0 and 2 at 500,
                // giving fov 35, and it approaches 3, giving about 23.
                fov /= (1.0F - 500.0F / (d + 500.0F)) * 2.0F + 1.0F;
            }

            // The near plane of 0.05 keeps very close geometry from being clipped. The far plane
            // uses farPlaneDistance, which was just reset to 16.
            GLU.gluPerspective(fov, (float)this.game.width / (float)this.game.height, 0.05F, this.farPlaneDistance);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            if (this.game.options.anaglyph) {
                GL11.glTranslatef((pass * 2 - 1) * 0.1F, 0.0F, 0.0F);
            }

            this.applyHurtTilt(partialTicks);
            Player renderPlayer = this.game.player;
            // Camera transform order: step back 0.1, apply pitch, then yaw, then translate by the
            // negated interpolated position. Swapping the two rotations would yaw around a tilted
            // axis.
            GL11.glTranslatef(0.0F, 0.0F, -0.1F);
            GL11.glRotatef(renderPlayer.prevPitch + (renderPlayer.pitch - renderPlayer.prevPitch) * partialTicks, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(renderPlayer.prevYaw + (renderPlayer.yaw - renderPlayer.prevYaw) * partialTicks, 0.0F, 1.0F, 0.0F);
            GL11.glTranslatef(-(renderPlayer.prevX + (renderPlayer.x - renderPlayer.prevX) * partialTicks), -(renderPlayer.prevY + (renderPlayer.y - renderPlayer.prevY) * partialTicks), -(renderPlayer.prevZ + (renderPlayer.z - renderPlayer.prevZ) * partialTicks));
            // The frustum is taken after the full camera transform, so it matches this pass's
            // matrices. The render context then receives it and the camera player.
            Frustum frustum = FrustumFactory.getFrustum();
            this.game.renderContext.setFrustum(frustum);
            this.game.renderContext.setPlayer(cameraPlayer);
            this.setupFog();
            GL11.glEnable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            RenderContext skyContext = context;
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            VertexBuffer vb = VertexBuffer.INSTANCE;
            vb.begin();
            // The sky plane color is the level's fogColor, unpacked from 0xRRGGBB into 8-bit
            // channels divided by 255.
            float skyR = (float)(skyContext.level.fogColor >> 16 & 255) / 255.0F;
            float skyG = (float)(skyContext.level.fogColor >> 8 & 255) / 255.0F;
            float skyB = (float)(skyContext.level.fogColor & 255) / 255.0F;
            if (skyContext.minecraft.options.anaglyph) {
                // Anaglyph recolor: the first value is the 30/59/11 luminance weighting, and the
                // other two mix red with 70 percent of green or of blue. Pure red (1,0,0) becomes
                // (0.3,0.3,0.3), and pure green becomes (0.59,0.7,0).
                float gray = (skyR * 30.0F + skyG * 59.0F + skyB * 11.0F) / 100.0F;
                float grayR = (skyR * 30.0F + skyG * 70.0F) / 100.0F;
                float grayB = (skyR * 30.0F + skyB * 70.0F) / 100.0F;
                skyR = gray;
                skyG = grayR;
                skyB = grayB;
            }

            vb.color(skyR, skyG, skyB);
            // The plane sits 3 units above a height interpolated from prevY toward y. The
            // loops queue 512-unit quads from 2048 units outside the level on every side.
            float skyHeight = this.game.player.prevY + (this.game.player.y - this.game.player.prevY) * partialTicks + 3.0F;

            for(int cx = -2048; cx < skyContext.level.width + 2048; cx += 512) {
                for(int cz = -2048; cz < skyContext.level.depth + 2048; cz += 512) {
                    vb.vertex((float)cx, skyHeight, (float)cz);
                    vb.vertex((float)(cx + 512), skyHeight, (float)cz);
                    vb.vertex((float)(cx + 512), skyHeight, (float)(cz + 512));
                    vb.vertex((float)cx, skyHeight, (float)(cz + 512));
                }
            }
            vb.end();

            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, context.textures.load("/clouds.png"));
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // Cloud tint uses the level's skyColor, with the same anaglyph recolor as the plane
            // above.
            float cloudR = (float)(context.level.skyColor >> 16 & 255) / 255.0F;
            float cloudG = (float)(context.level.skyColor >> 8 & 255) / 255.0F;
            float cloudB = (float)(context.level.skyColor & 255) / 255.0F;
            if (context.minecraft.options.anaglyph) {
                float cloudGray = (cloudR * 30.0F + cloudG * 59.0F + cloudB * 11.0F) / 100.0F;
                float cloudGrayR = (cloudR * 30.0F + cloudG * 70.0F) / 100.0F;
                float cloudGrayB = (cloudR * 30.0F + cloudB * 70.0F) / 100.0F;
                cloudR = cloudGray;
                cloudG = cloudGrayR;
                cloudB = cloudGrayB;
            }

            float uvBase = 0.0F;
            // 0.0078125 is 1/128, so one repeat of the cloud texture spans 128 world units.
            float uvScale = 0.0078125F;
            float cloudY = this.game.player.prevY + (this.game.player.y - this.game.player.prevY) * partialTicks + 2.9F;
            float uOffset = (float)(context.tickCount) + partialTicks;
            // u drifts slowly with ticks: after 1000 ticks the drift is 1000/128*0.003/16, about
            // 0.0015. Subtracting the scaled interpolated camera x and z ties the texture
            // coordinates to the offset from the camera.
            float u = uOffset * uvScale * 0.003F / 16.0F;
            float v = 0.0F;
            float vOffset = 0.0F;
            u -= (this.game.player.prevX + (this.game.player.x - this.game.player.prevX) * partialTicks) * uvScale;
            v -= (this.game.player.prevZ + (this.game.player.z - this.game.player.prevZ) * partialTicks) * uvScale;
            uOffset = 0.0F;
            vb.begin();
            vb.color(cloudR, cloudG, cloudB);

            for(int cx = -2048; cx < skyContext.level.width + 2048; cx += 512) {
                for(int cz = -2048; cz < skyContext.level.depth + 2048; cz += 512) {
                    // Each cell is emitted twice with opposite vertex order, so the cloud layer
                    // has one face pointing up and one pointing down.
                    vb.vertexUV((float)cx, cloudY, (float)(cz + 512), (float)cx * uvScale + u, (float)(cz + 512) * uvScale + v + vOffset);
                    vb.vertexUV((float)(cx + 512), cloudY, (float)(cz + 512), (float)(cx + 512) * uvScale + u, (float)(cz + 512) * uvScale + v + vOffset);
                    vb.vertexUV((float)(cx + 512), cloudY, (float)cz, (float)(cx + 512) * uvScale + u, (float)cz * uvScale + v + vOffset);
                    vb.vertexUV((float)cx, cloudY, (float)cz, (float)cx * uvScale + u, (float)cz * uvScale + v + vOffset);
                    vb.vertexUV((float)cx, cloudY, (float)cz, (float)cx * uvScale + u, (float)cz * uvScale + v + vOffset);
                    vb.vertexUV((float)(cx + 512), cloudY, (float)cz, (float)(cx + 512) * uvScale + u, (float)cz * uvScale + v + vOffset);
                    vb.vertexUV((float)(cx + 512), cloudY, (float)(cz + 512), (float)(cx + 512) * uvScale + u, (float)(cz + 512) * uvScale + v + vOffset);
                    vb.vertexUV((float)cx, cloudY, (float)(cz + 512), (float)cx * uvScale + u, (float)(cz + 512) * uvScale + v + vOffset);
                }
            }

            vb.end();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            if (this.game.options.thirdPerson) {
                this.applyViewBob(partialTicks);
            }

            // Draws the first block layer; the same call is made later with 1 for the second
            // layer.
            context.renderBlocks(cameraPlayer, 0);
            // Render the blocks around the camera when it is inside them
            if (level.isSolidBox(cameraPlayer.x, cameraPlayer.y, cameraPlayer.z, 0.1F)) {
                int px = (int)cameraPlayer.x;
                int py = (int)cameraPlayer.y;
                int pz = (int)cameraPlayer.z;
                BlockRenderer blockRenderer = new BlockRenderer(VertexBuffer.INSTANCE, level);

                for(int bx = px - 1; bx <= px + 1; ++bx) {
                    for(int by = py - 1; by <= py + 1; ++by) {
                        for(int bz = pz - 1; bz <= pz + 1; ++bz) {
                            int tileId = level.getTile(bx, by, bz);
                            if (tileId > 0) {
                                Feature tile = Feature.byId[tileId];
                                blockRenderer.forceAll = true;
                                blockRenderer.renderBlock(tile, bx, by, bz);
                                blockRenderer.forceAll = false;
                            }
                        }
                    }
                }
            }

            Lighting.enable();
            // Entities are drawn with lighting on, and lighting is switched off again before the
            // particles.
            context.renderEntities(this.getInterpolatedPos(partialTicks), frustum, partialTicks);
            Lighting.disable();
            this.setupFog();
            // Billboard axes for particles, computed from the current rather than interpolated yaw
            // and pitch. With yaw 0 and pitch 0, sinYawP is -1, cosYawP 0, lookX and lookY 0, and
            // lookZ 1.
            float sinYawP = -MathHelper.cos(cameraPlayer.yaw * 3.1415927F / 180.0F);
            float cosYawP = -MathHelper.sin(cameraPlayer.yaw * 3.1415927F / 180.0F);
            float lookX = -cosYawP * MathHelper.sin(cameraPlayer.pitch * 3.1415927F / 180.0F);
            float lookY = sinYawP * MathHelper.sin(cameraPlayer.pitch * 3.1415927F / 180.0F);
            float lookZ = MathHelper.cos(cameraPlayer.pitch * 3.1415927F / 180.0F);

            int k;
            for(int layer = 0; layer < 2; ++layer) {
                // Layer 0 uses the particle sheet and layer 1 the terrain sheet. An empty layer
                // binds no texture and draws nothing.
                if (particleEngine.layers[layer].size() != 0) {
                    k = 0;
                    if (layer == 0) {
                        k = particleEngine.textures.load("/particles.png");
                    }

                    if (layer == 1) {
                        k = particleEngine.textures.load("/terrain.png");
                    }

                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, k);
                    VertexBuffer layerVb = VertexBuffer.INSTANCE;
                    layerVb.begin();

                    for(k = 0; k < particleEngine.layers[layer].size(); ++k) {
                        Particle particle = (Particle)particleEngine.layers[layer].get(k);
                        particle.render(layerVb, partialTicks, sinYawP, lookZ, cosYawP, lookX, lookY);
                    }

                    layerVb.end();
                }
            }

            GL11.glEnable(GL11.GL_TEXTURE_2D);
            this.setupFog();
            if (this.game.hitResult != null) {
                GL11.glDisable(GL11.GL_ALPHA_TEST);
                HitResult hitResult = this.game.hitResult;
                VertexBuffer hitVb = VertexBuffer.INSTANCE;
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glEnable(GL11.GL_ALPHA_TEST);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                // Highlight alpha pulses with wall-clock time rather than ticks. sin ranges over
                // -1..1, so alpha runs from 0.1 to 0.3 with a period of about 628 ms.
                GL11.glColor4f(1.0F, 1.0F, 1.0F, (MathHelper.sin((float)System.currentTimeMillis() / 100.0F) * 0.2F + 0.4F) * 0.5F);
                // When breakProgress is above zero, the targeted block is redrawn with the terrain
                // texture and overrideColor 240 plus breakProgress times 10 (0.5 gives 245).
                // overrideColor is then put back to -1 so later block rendering is unaffected.
                if (this.breakProgress > 0.0F) {
                    GL11.glBlendFunc(GL11.GL_DST_COLOR, GL11.GL_SRC_COLOR);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, context.textures.load("/terrain.png"));
                    GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.5F);
                    GL11.glPushMatrix();
                    k = context.level.getTile(hitResult.x, hitResult.y, hitResult.z);
                    Feature breakTile = k > 0 ? Feature.byId[k] : null;
                    hitVb.begin();
                    hitVb.beginTexture();
                    // A missing tile (id 0 or below, or an empty TILES slot) falls back to
                    // Feature.DEFAULT.
                    if (breakTile == null) {
                        breakTile = Feature.DEFAULT;
                    }

                    int brightness = 240 + (int)(this.breakProgress * 10.0F);
                    int hitZ = hitResult.z;
                    int hitY = hitResult.y;
                    int hitX = hitResult.x;
                    BlockRenderer breakRenderer = context.blockRenderer;
                    breakRenderer.overrideColor = brightness;
                    breakRenderer.renderBlock(breakTile, hitX, hitY, hitZ);
                    breakRenderer.overrideColor = -1;
                    hitVb.end();
                    GL11.glDepthMask(true);
                    GL11.glPopMatrix();
                }

                GL11.glDisable(GL11.GL_BLEND);
                GL11.glDisable(GL11.GL_ALPHA_TEST);
                HitResult outlineHit = this.game.hitResult;
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.4F);
                GL11.glLineWidth(2.0F);
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glDepthMask(false);
                // The outline box is grown by 0.002 so its lines sit just outside the block faces
                // instead of competing with them for depth.
                float outlineGrow = 0.002F;
                k = context.level.getTile(outlineHit.x, outlineHit.y, outlineHit.z);
                // Only non-empty tiles get an outline, and it uses that tile's own bounding box
                // rather than a full cube.
                if (k > 0) {
                    AABB outline = Feature.byId[k].getBoundingBox(outlineHit.x, outlineHit.y, outlineHit.z).grow(outlineGrow, outlineGrow, outlineGrow);
                    // The first two groups trace the bottom and top rectangles, repeating the
                    // first corner to close each loop. The third group lists the four vertical
                    // edges as bottom-top pairs.
                    GL11.glBegin(GL11.GL_LINE_STRIP);
                    GL11.glVertex3f(outline.x0, outline.y0, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y0, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y0, outline.z1);
                    GL11.glVertex3f(outline.x0, outline.y0, outline.z1);
                    GL11.glVertex3f(outline.x0, outline.y0, outline.z0);
                    GL11.glEnd();
                    GL11.glBegin(GL11.GL_LINE_STRIP);
                    GL11.glVertex3f(outline.x0, outline.y1, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y1, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y1, outline.z1);
                    GL11.glVertex3f(outline.x0, outline.y1, outline.z1);
                    GL11.glVertex3f(outline.x0, outline.y1, outline.z0);
                    GL11.glEnd();
                    GL11.glBegin(GL11.GL_LINES);
                    GL11.glVertex3f(outline.x0, outline.y0, outline.z0);
                    GL11.glVertex3f(outline.x0, outline.y1, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y0, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y1, outline.z0);
                    GL11.glVertex3f(outline.x1, outline.y0, outline.z1);
                    GL11.glVertex3f(outline.x1, outline.y1, outline.z1);
                    GL11.glVertex3f(outline.x0, outline.y0, outline.z1);
                    GL11.glVertex3f(outline.x0, outline.y1, outline.z1);
                    GL11.glEnd();
                }

                GL11.glDepthMask(true);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glDisable(GL11.GL_BLEND);
                GL11.glEnable(GL11.GL_ALPHA_TEST);
            }

            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            this.setupFog();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_CULL_FACE);
            // The second block layer is rendered with all color writes off. A positive return
            // value triggers rebuildDirty on the context.
            GL11.glColorMask(false, false, false, false);
            int sortedPass = context.renderBlocks(cameraPlayer, 1);
            GL11.glColorMask(true, true, true, true);
            // The anaglyph mask is set again because the line above made all channels writable.
            if (this.game.options.anaglyph) {
                if (pass == 0) {
                    GL11.glColorMask(false, true, true, false);
                } else {
                    GL11.glColorMask(true, false, false, false);
                }
            }

            if (sortedPass > 0) {
                context.rebuildDirty();
            }

            GL11.glDepthMask(true);
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_FOG);
            // Rain is drawn over an 11x11 grid of columns centred on the player's block.
            if (this.game.raining) {
                Player rainPlayer = this.game.player;
                Level rainLevel = this.game.level;
                k = (int)rainPlayer.x;
                int ry = (int)rainPlayer.y;
                int rz = (int)rainPlayer.z;
                VertexBuffer rainVb = VertexBuffer.INSTANCE;
                GL11.glDisable(GL11.GL_CULL_FACE);
                GL11.glNormal3f(0.0F, 1.0F, 0.0F);
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.game.textures.load("/rain.png"));

                for(int rainX = k - 5; rainX <= k + 5; ++rainX) {
                    for(int rainZ = rz - 5; rainZ <= rz + 5; ++rainZ) {
                        // Each column spans from max(ry-5, surface) to max(ry+5, surface). With ry
                        // 64 and surface 62 the column runs from 62 to 69. With surface 70 both
                        // ends are 70, so the column is skipped because the ground is above the
                        // whole span.
                        int surface = rainLevel.getHeight(rainX, rainZ);
                        int rainLow = ry - 5;
                        int rainHigh = ry + 5;
                        if (rainLow < surface) {
                            rainLow = surface;
                        }

                        if (rainHigh < surface) {
                            rainHigh = surface;
                        }

                        if (rainLow != rainHigh) {
                            // Per-column phase: rainSeed + x*3121 + z*418711, taken mod 32, plus
                            // partialTicks, all divided by 32. Java's % keeps the sign of the sum,
                            // so a negative sum gives a negative phase, which still only shifts v.
                            float uvShift = ((float)((this.rainSeed + rainX * 3121 + rainZ * 418711) % 32) + partialTicks) / 32.0F;
                            float dxRain = (float)rainX + 0.5F - rainPlayer.x;
                            float dzRain = (float)rainZ + 0.5F - rainPlayer.z;
                            // Alpha fades with horizontal distance from the column centre to the
                            // player. dist is that distance divided by 5, so alpha is 0.7 at
                            // distance 0, 0.525 at 2.5 blocks and 0 at 5.
                            float dist = MathHelper.sqrt(dxRain * dxRain + dzRain * dzRain) / 5.0F;
                            GL11.glColor4f(1.0F, 1.0F, 1.0F, (1.0F - dist * dist) * 0.7F);
                            rainVb.begin();
                            // Each column gets two crossed vertical quads, one on each diagonal. v
                            // grows 0.25 per block of height so the streaks stay fixed to world
                            // height, and uvShift*2 scrolls them.
                            rainVb.vertexUV((float)rainX, (float)rainLow, (float)rainZ, 0.0F, (float)rainLow * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)(rainX + 1), (float)rainLow, (float)(rainZ + 1), 2.0F, (float)rainLow * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)(rainX + 1), (float)rainHigh, (float)(rainZ + 1), 2.0F, (float)rainHigh * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)rainX, (float)rainHigh, (float)rainZ, 0.0F, (float)rainHigh * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)rainX, (float)rainLow, (float)(rainZ + 1), 0.0F, (float)rainLow * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)(rainX + 1), (float)rainLow, (float)rainZ, 2.0F, (float)rainLow * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)(rainX + 1), (float)rainHigh, (float)rainZ, 2.0F, (float)rainHigh * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.vertexUV((float)rainX, (float)rainHigh, (float)(rainZ + 1), 0.0F, (float)rainHigh * 2.0F / 8.0F + uvShift * 2.0F);
                            rainVb.end();
                        }
                    }
                }

                GL11.glEnable(GL11.GL_CULL_FACE);
                GL11.glDisable(GL11.GL_BLEND);
            }

            GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
            // Identity plus the same eye shift and hurt tilt are applied for the hand, without the
            // world rotation or translation, so the hand stays fixed to the view.
            GL11.glLoadIdentity();
            if (this.game.options.anaglyph) {
                GL11.glTranslatef((pass * 2 - 1) * 0.1F, 0.0F, 0.0F);
            }

            this.applyHurtTilt(partialTicks);
            if (this.game.options.thirdPerson) {
                this.applyViewBob(partialTicks);
            }

            // First-person hand or held item
            HeldItemRenderer held = this.itemRenderer;
            // equip 1 means fully raised. At 0 the hand sits 0.6 lower than its rest height of
            // -0.52, which is -0.65 scaled by 0.8.
            float equip = held.prevEquipProgress + (held.equipProgress - held.prevEquipProgress) * partialTicks;
            Player heldPlayer = held.minecraft.player;
            GL11.glPushMatrix();
            // Lighting.enable runs under the player's interpolated rotation, which is popped right
            // afterwards.
            GL11.glRotatef(heldPlayer.prevPitch + (heldPlayer.pitch - heldPlayer.prevPitch) * partialTicks, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(heldPlayer.prevYaw + (heldPlayer.yaw - heldPlayer.prevYaw) * partialTicks, 0.0F, 1.0F, 0.0F);
            Lighting.enable();
            GL11.glPopMatrix();
            GL11.glPushMatrix();
            float handScale = 0.8F;
            float swing;
            float swingA;
            float swingB;
            if (held.bobbing) {
                // Swing progress is swingTicks plus partialTicks divided by 7, so 3.5 ticks in
                // gives 0.5. This block moves the hand along sine curves of that value. The second
                // block rotates it by up to 80 degrees about y and 20 degrees about x.
                swing = ((float)held.swingTicks + partialTicks) / 7.0F;
                swingA = MathHelper.sin(swing * 3.1415927F);
                swingB = MathHelper.sin(MathHelper.sqrt(swing) * 3.1415927F);
                GL11.glTranslatef(-swingB * 0.4F, MathHelper.sin(MathHelper.sqrt(swing) * 3.1415927F * 2.0F) * 0.2F, -swingA * 0.2F);
            }

            GL11.glTranslatef(0.7F * handScale, -0.65F * handScale - (1.0F - equip) * 0.6F, -0.9F * handScale);
            GL11.glRotatef(45.0F, 0.0F, 1.0F, 0.0F);
            GL11.glEnable(GL11.GL_NORMALIZE);
            if (held.bobbing) {
                swing = ((float)held.swingTicks + partialTicks) / 7.0F;
                swingA = MathHelper.sin(swing * swing * 3.1415927F);
                swingB = MathHelper.sin(MathHelper.sqrt(swing) * 3.1415927F);
                GL11.glRotatef(swingB * 80.0F, 0.0F, 1.0F, 0.0F);
                GL11.glRotatef(-swingA * 20.0F, 1.0F, 0.0F, 0.0F);
            }

            // The hand color is the level brightness at the player's block, applied equally to all
            // three channels.
            swing = held.minecraft.level.getBrightness((int)heldPlayer.x, (int)heldPlayer.y, (int)heldPlayer.z);
            GL11.glColor4f(swing, swing, swing, 1.0F);
            if (held.heldItem != null) {
                // While blocking, the y and z scale is 1 instead of 0.4.
                swingA = this.game.player.isBlocking() ? 1.0F : 0.4F;
                GL11.glScalef(0.4F, swingA, swingA);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, held.minecraft.textures.load("/terrain.png"));
                // Positive ids render the matching tile model. Otherwise a flat sprite is cut from
                // a 16-column item sheet indexed by damage: damage 18 is column 2, row 1, giving u
                // 0.125 to 0.1875 and v 0.0625 to 0.125.
                if (held.heldItem.tileId > 0) {
                    held.blockRenderer.renderInHand(Feature.byId[held.heldItem.tileId]);
                } else {
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, held.minecraft.textures.load("/gui/items.png"));
                    GL11.glDisable(GL11.GL_LIGHTING);
                    VertexBuffer itemVb = VertexBuffer.INSTANCE;
                    float u0 = (float)(held.heldItem.itemId % 16 << 4) / 256.0F;
                    float u1 = (float)((held.heldItem.itemId % 16 << 4) + 16) / 256.0F;
                    float v0 = (float)(held.heldItem.itemId / 16 << 4) / 256.0F;
                    float v1 = (float)((held.heldItem.itemId / 16 << 4) + 16) / 256.0F;
                    float itemX;
                    float itemY;
                    float itemZ;
                    // Blocking makes the quad wider (1.0 instead of 0.7) and moves it by larger
                    // offsets.
                    if (this.game.player.isBlocking()) {
                        itemX = 1.0F;
                        itemY = 0.7F;
                        itemZ = 0.5F;
                    } else {
                        itemX = 0.7F;
                        itemY = 0.4F;
                        itemZ = 0.2F;
                    }

                    itemVb.begin();
                    itemVb.vertexUV(0.0F - itemY, 0.0F - itemZ, 0.0F - itemY, u0, v1);
                    itemVb.vertexUV(itemX - itemY, 0.0F - itemZ, itemX - itemY, u1, v1);
                    itemVb.vertexUV(itemX - itemY, 1.0F - itemZ, itemX - itemY, u1, v0);
                    itemVb.vertexUV(0.0F - itemY, 1.0F - itemZ, 0.0F - itemY, u0, v0);
                    itemVb.end();
                    GL11.glEnable(GL11.GL_LIGHTING);
                }
            } else {
                // With no held item only the transform is set up; nothing is drawn in this branch.
                GL11.glScalef(1.0F, -1.0F, -1.0F);
                GL11.glTranslatef(0.0F, 0.2F, 0.0F);
                GL11.glRotatef(-120.0F, 0.0F, 0.0F, 1.0F);
                GL11.glScalef(1.0F, 1.0F, 1.0F);
            }

            GL11.glDisable(GL11.GL_NORMALIZE);
            GL11.glPopMatrix();
            Lighting.disable();
            // Without anaglyph the method returns here after one pass, so the color mask reset
            // below runs only after both stereo passes.
            if (!this.game.options.anaglyph) {
                return;
            }
        }

        // Restores red, green and blue writes after the stereo passes, leaving alpha writes off.
        GL11.glColorMask(true, true, true, false);
    }

    /**
     * Makes 50 attempts per call, each picking a column within 4 blocks of the player on x and z;
     * nextInt(9)-4 gives -4..4. A rain particle is added only when the column height is within 4
     * of the player's y and the tile just below it is non-empty. It is placed at the surface plus
     * 0.1 minus that tile's particleYOffset, at a random spot inside the column. A call can
     * therefore add up to 50 particles or none.
     */
    public final void spawnParticles() {
        Player spawnPlayer = this.game.player;
        Level spawnLevel = this.game.level;
        int px = (int)spawnPlayer.x;
        int py = (int)spawnPlayer.y;
        int pz = (int)spawnPlayer.z;

        for(int attempt = 0; attempt < 50; ++attempt) {
            int x = px + this.random.nextInt(9) - 4;
            int z = pz + this.random.nextInt(9) - 4;
            int surfaceY = spawnLevel.getHeight(x, z);
            int tileBelow = spawnLevel.getTile(x, surfaceY - 1, z);
            if (surfaceY <= py + 4 && surfaceY >= py - 4) {
                float offsetX = this.random.nextFloat();
                float offsetZ = this.random.nextFloat();
                if (tileBelow > 0) {
                    this.game.particleEngine.add(new RainParticle(spawnLevel, (float)x + offsetX, (float)surfaceY + 0.1F - Feature.byId[tileBelow].particleYOffset, (float)z + offsetZ));
                }
            }
        }

    }

    /**
     * Orthographic setup for 2D overlays. Height is always 240 units (h*240/h), and width keeps
     * the aspect ratio: 854x480 gives 427x240. Integer division truncates, so 1366x768 gives width
     * 426. The top edge is 0 and the bottom 240, putting the origin at the top left. The -2000
     * translation places z 0 midway between the 1000 and 3000 clip planes.
     */
    public final void setupOverlayProjection() {
        int width = this.game.width * 240 / this.game.height;
        int height = this.game.height * 240 / this.game.height;
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0, (double)width, (double)height, 0.0, 1000.0, 3000.0);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
    }

    /**
     * Builds the frame's fog and clear color in fogRed, fogGreen and fogBlue. setupFog reads these
     * fields, so this method must run first in a pass.
     */
    public final void setupFogColor(float partialTicks) {
        Level fogLevel = this.game.level;
        Player fogPlayer = this.game.player;
        // blend depends on viewDistance: 0 gives 1 - (1/4)^0.25, about 0.29; 2 gives 1 -
        // (1/2)^0.25, about 0.16; and 3 gives 0. The sunBrightness color is moved that fraction of
        // the way toward the level's fogColor.
        float blend = 1.0F - (float)Math.pow((double)(1.0F / (float)(4 - this.game.options.viewDistance)), 0.25D);
        float skyR = (float)(fogLevel.fogColor >> 16 & 255) / 255.0F;
        float skyG = (float)(fogLevel.fogColor >> 8 & 255) / 255.0F;
        float skyB = (float)(fogLevel.fogColor & 255) / 255.0F;
        this.fogRed = (float)(fogLevel.sunBrightness >> 16 & 255) / 255.0F;
        this.fogGreen = (float)(fogLevel.sunBrightness >> 8 & 255) / 255.0F;
        this.fogBlue = (float)(fogLevel.sunBrightness & 255) / 255.0F;
        this.fogRed += (skyR - this.fogRed) * blend;
        this.fogGreen += (skyG - this.fogGreen) * blend;
        this.fogBlue += (skyB - this.fogBlue) * blend;
        this.fogRed *= this.fogScale;
        this.fogGreen *= this.fogScale;
        this.fogBlue *= this.fogScale;
        // Water and lava tint the fog when the camera is inside them
        Feature eyeTile = Feature.byId[fogLevel.getTile((int)fogPlayer.x, (int)(fogPlayer.y + 0.12F), (int)fogPlayer.z)];
        if (eyeTile != null && eyeTile.getMaterial() != Material.NOT_LIQUID) {
            Material eyeMaterial = eyeTile.getMaterial();
            // Liquid colors replace the sky-based color outright, discarding fogScale, but the
            // smoothing factor below still multiplies them.
            if (eyeMaterial == Material.WATER) {
                this.fogRed = 0.02F;
                this.fogGreen = 0.02F;
                this.fogBlue = 0.2F;
            } else if (eyeMaterial == Material.LAVA) {
                this.fogRed = 0.6F;
                this.fogGreen = 0.1F;
                this.fogBlue = 0.0F;
            }
        }

        // Interpolated brightness factor: prevSmoothing 0.5, smoothing 1 and partialTicks 0.5 give
        // 0.75, scaling each channel to three quarters.
        float fogFactor = this.prevSmoothing + (this.smoothing - this.prevSmoothing) * partialTicks;
        this.fogRed *= fogFactor;
        this.fogGreen *= fogFactor;
        this.fogBlue *= fogFactor;
        // The same anaglyph recolor as for the sky and clouds is applied, so the clear color
        // matches them.
        if (this.game.options.anaglyph) {
            float gray = (this.fogRed * 30.0F + this.fogGreen * 59.0F + this.fogBlue * 11.0F) / 100.0F;
            float grayR = (this.fogRed * 30.0F + this.fogGreen * 70.0F) / 100.0F;
            float grayB = (this.fogRed * 30.0F + this.fogBlue * 70.0F) / 100.0F;
            this.fogRed = gray;
            this.fogGreen = grayR;
            this.fogBlue = grayB;
        }

        // Sets the color that the next clear fills the background with, with alpha 0.
        GL11.glClearColor(this.fogRed, this.fogGreen, this.fogBlue, 0.0F);
    }

    /**
     * Loads the fog color computed by setupFogColor into GL fog and chooses fog parameters from
     * the tile at eye height. renderWorld calls it several times per pass, and each call reapplies
     * the same color and parameters.
     */
    public final void setupFog() {
        Level fogLevel = this.game.level;
        Player fogPlayer = this.game.player;
        float blue = this.fogBlue;
        float green = this.fogGreen;
        float red = this.fogRed;
        this.fogColorBuffer.clear();
        // The fog color is the three fields plus alpha 1. flip sets the limit to 4 and the
        // position to 0 so GL reads all four values.
        this.fogColorBuffer.put(red).put(green).put(blue).put(1.0F);
        this.fogColorBuffer.flip();
        GL11.glFog(GL11.GL_FOG_COLOR, this.fogColorBuffer);
        GL11.glNormal3f(0.0F, -1.0F, 0.0F);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Feature eyeTile = Feature.byId[fogLevel.getTile((int)fogPlayer.x, (int)(fogPlayer.y + 0.12F), (int)fogPlayer.z)];
        // Inside water or lava the fog density is 0.1 for water and 2.0 for lava. Other
        // non-empty materials set only the fog mode and keep whatever density was set last.
        if (eyeTile != null && eyeTile.getMaterial() != Material.NOT_LIQUID) {
            Material eyeMaterial = eyeTile.getMaterial();
            GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_EXP);
            if (eyeMaterial == Material.WATER) {
                GL11.glFogf(GL11.GL_FOG_DENSITY, 0.1F);
            } else if (eyeMaterial == Material.LAVA) {
                GL11.glFogf(GL11.GL_FOG_DENSITY, 2.0F);
            }
        } else {
            // In air the density is 0.35, and fog start and end are set to 0 and to
            // farPlaneDistance, which is 16 after renderWorld resets it.
            GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_EXP);
            GL11.glFogf(GL11.GL_FOG_DENSITY, 0.35F);
            GL11.glFogf(GL11.GL_FOG_START, 0.0F);
            GL11.glFogf(GL11.GL_FOG_END, this.farPlaneDistance);
        }

        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glColorMaterial(GL11.GL_FRONT, GL11.GL_AMBIENT);
    }
}
