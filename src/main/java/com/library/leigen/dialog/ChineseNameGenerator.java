/*
 * Builds random Chinese names. It picks one surname from a space-separated list, then appends
 * single characters drawn from a list of given-name pairs until a target length is reached.
 */
package com.library.leigen.dialog;

import java.util.Random;

public class ChineseNameGenerator {
    //百家姓
    private static String SURNAMES = "赵 钱 孙 李 周 吴 郑 王 冯 陈 褚 卫 蒋 沈 韩 杨 朱 秦 尤 许 何 吕 施 张 孔 曹 严 华 金 魏 陶 姜 戚 谢 邹 喻 柏 水 窦 章 云 苏 潘 葛 奚 范 彭 郎" +
            " 万俟 司马 上官 欧阳 夏侯 诸葛 闻人 东方 赫连 皇甫 尉迟 公羊";

    //常用字
    private static String GIVEN_NAME_CHARS = "碧凡、夏菡、曼香、若烟、半梦、雅绿、冰蓝、灵槐、平安、书翠、翠风、香巧、代云、友巧、听寒、梦柏、醉易、访旋、亦玉、凌萱、访卉、怀亦、笑蓝、春翠、靖柏、书雪、乐枫、念薇、靖雁、寻春、恨山、从寒、忆香、觅波、静曼、凡旋、新波、代真、新蕾、雁玉、冷卉、紫山、千琴、恨天、傲芙、盼山、怀蝶、冰兰、问旋、从南、白易、问筠、如霜、半芹、寒雁、怜云、寻文、谷雪、乐萱、涵菡、海莲、傲蕾、青槐、冬儿、易梦、惜雪、宛海、之柔、夏青";
    private static Random random = new Random();

    /**
     * 填充姓名，将姓名填补为指定位数，通常是>=2;
     */
    public static String padName(String name, int len) {
        Random rand = new Random();
        // Each pass picks one character position. Landing on the 、 separator retries without
        // adding anything, so only name characters are appended. A name already at or past len
        // comes back unchanged.
        while (name.length() < len) {
            int nNext = rand.nextInt(GIVEN_NAME_CHARS.length());
            String sToASCII = GIVEN_NAME_CHARS.substring(nNext, nNext + 1);
            if ("、".equals(sToASCII)) {
                continue;
            }
            name += sToASCII;
        }
        return name;
    }

    /**
     * 生成一个中文姓名
     *
     * @param length 姓名长度：>=2
     * @return 中文姓名
     */
    public static String generateName(int length) {
        // Lengths under 2 print a message and return null, so callers must handle null.
        if (length < 2) {
            System.out.println("姓名不能少于2个字符");
            return null;
        }
        Random rand = new Random();
        String[] sAoSurName = SURNAMES.split(" ");
        // 1. 生成姓氏
        int index = rand.nextInt(sAoSurName.length);
        String surname = sAoSurName[index];
        // 2. 生成姓名（复姓时长度至少再加一个名字）
        return padName(surname, Math.max(length, surname.length() + 1));
    }


    /**
     * 随机生成名字
     *
     * @return 中文姓名
     */
    public static String generateRandomName() {
        // nextInt(2) + 2 asks for a name of length 2 or 3.
        return generateName(random.nextInt(2) + 2);
    }
}
