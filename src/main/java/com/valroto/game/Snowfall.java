/*
 * Runs a snowfall effect as a pool of Particle objects in a Vector, held by one eagerly created
 * instance. reset must run before draw, since reset creates the Vector and fills it with ten
 * flakes. Each frame, draw paints every flake, moves it by its speed, and swaps any expired flake
 * for a new one, so the pool keeps its size. New flakes start at the top of the screen at a random
 * x kept 30 px inside each edge.
 */
package com.valroto.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Display2;
import unnamed.Gfx;

/**
 * Snowfall - 雪花飘落特效类。
 *
 * <p>使用{@link Particle}实例在屏幕上模拟雪花飘落效果。
 * 管理粒子的生成、移动、过期回收和逐帧渲染。</p>
 */
public final class Snowfall {

    /**
     * 单例实例。
     */
    private static Snowfall instance = new Snowfall();

    /**
     * 粒子集合。存储所有活跃的{@link Particle}实例。
     */
    private Vector flakes;

    /**
     * 雪花精灵计数器。用于轮流使用不同的雪花图片，到100时归零。
     */
    private int spriteIndex = 0;

    /**
     * 雪花数量。初始值为0，{@link #reset(int)}调用后设为10。
     */
    private int flakeCount = 0;

    /**
     * 获取Snowfall单例实例。
     *
     * @return Snowfall实例
     */
    public static Snowfall getInstance() {
        return instance;
    }

    /**
     * 私有构造函数——防止外部直接实例化。
     */
    private Snowfall() {
    }

    /**
     * 重置并重新生成所有雪花粒子。
     *
     * <p>清空现有粒子列表，设置<code>flakeCount</code>为10，
     * 创建相应数量的新雪花粒子。</p>
     *
     * @param res 未使用
     */
    public final void reset(int res) {
        flakeCount = 10;

        // 初始化或清空粒子集合
        if (flakes == null) {
            flakes = new Vector(flakeCount);
        } else {
            flakes.removeAllElements();
        }

        // 创建指定数量的新粒子
        for (int i = 0; i < flakeCount; i++) {
            flakes.addElement(createFlake());
        }
    }

    /**
     * 创建一枚新的雪花粒子。
     *
     * <p>X坐标在[30, 屏幕宽度-30]范围内随机生成，从屏幕顶部开始，
     * 其余两个参数分别在[-2, 2]和[2, 5]范围内随机。</p>
     *
     * @return 新创建的{@link Particle}实例
     */
    private Particle createFlake() {
        // The counter wraps at 100 before incrementing, so it runs 1..100. (++spriteIndex)%4 then
        // cycles 1,2,3,0 without a break, because 100 is a multiple of 4.
        if (spriteIndex == 100) spriteIndex = 0;

        return new Particle(
            this,
            (++spriteIndex) % 4, // 取值 0-3
            Gfx.random(30, Display2.getInstance().getScreenWidth() - 30),  // X 位置
            0,                                 // Y 位置（屏幕顶部）
            Gfx.random(-2, 2),
            Gfx.random(2, 5)
        );
    }

    /**
     * 绘制所有活跃的雪花粒子并管理其生命周期。
     *
     * <p>遍历粒子列表：绘制每个粒子并移动其坐标，
     * 如果粒子过期，移除并添加一枚新粒子替代。</p>
     *
     * @param g 用于绘制的Graphics上下文
     */
    public final void draw(Graphics g) {
        // 遍历所有活跃粒子（使用for循环+i--来安全处理元素移除）
        for (int i = 0, count = flakes.size(); i < count; i++) {
            // count is read once; removing a flake and appending its replacement keeps the size
            // equal, so the bound stays valid. Each flake is drawn centred at its position before
            // it moves, with the image file picked by its lifetime value.
            Particle f = (Particle) flakes.elementAt(i);
            // 绘制雪花
            Gfx.drawImage(g, Gfx.loadImage("/xh/x" + f.lifetime + ".png"),
                    f.x, f.y, Graphics.HCENTER | Graphics.VCENTER);

            // 移动粒子
            f.x += f.speedX;
            f.y += f.speedY;

            // 检查粒子是否过期
            if (f.isExpired()) {
                // 移除此粒子
                flakes.removeElement(f);
                // The replacement is appended at the end, inside the fixed count, so it is also
                // drawn and moved during this same pass.
                i--;  //重新检查当前位置（移除后下一粒子移到当前索引）
                // 添加一枚新雪花作为替代
                flakes.addElement(createFlake());
            }
        }
    }
}
