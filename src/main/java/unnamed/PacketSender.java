/*
 * Serialises client requests into Packets and sends them over the NetworkClient given to
 * setConnection. Each method creates a Packet with a fixed command number, writes its fields in
 * order through p.writer(), passes it to client.sendMessage and in most cases calls cleanup; a
 * reader has to take the fields in that order and width. getInstance lazily creates the one shared
 * instance, and setConnection has to run before any send, since each one dereferences client. The
 * in-game methods for moving, firing, end of shot, position, skipping and items return at once
 * when GameState.localPlay is set.
 */
package unnamed;

import selnoVo.TerrainMidlet;
import selnoVo.MoveState;
import selnoVo.GameState;
import selnoVo.MathUtil;
import selnoVo.Projectile;

import java.io.IOException;

public final class PacketSender {
    NetworkClient client;
    /**
     * ResourceCache also uses this instance's client directly to request avatars.
     */
    private static PacketSender instance;

    /**
     * Until this is called client is null, so the send methods throw a NullPointerException.
     */
    public final void setConnection(final NetworkClient conn) {
        this.client = conn;
    }

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Command 1: username, password and device id as UTF strings. Here sendMessage and cleanup sit
     * inside the try, so if a write fails nothing is sent, while the log line still runs.
     */
    public final void sendLogin(final String username, final String password, final String deviceID) {
        Packet p = new Packet(1);
        try {
            p.writer().writeUTF(username);
            p.writer().writeUTF(password);
            p.writer().writeUTF(deviceID);
            client.sendMessage(p);
            p.cleanup();
        } catch (IOException e) {
        }
        MathUtil.log("SendM_LOGIN");
    }

    /**
     * Command 6 with no body.
     */
    public final void sendRequestStatus() {
        Packet p = new Packet(6);
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 7 with the board id byte.
     */
    public final void sendRequestBoardList(byte bid) {
        Packet p = new Packet(7);
        try {
            p.writer().writeByte(bid);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("SendM RequestBoardList BID: " + bid);
    }

    /**
     * Command 8: board id, join type, then the password as UTF.
     */
    public final void sendBoardJoin(byte bid, byte type, String pass) {
        Packet p = new Packet(8);
        try {
            p.writer().writeByte(bid);
            p.writer().writeByte(type);
            p.writer().writeUTF(pass);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 54 with the message text as UTF.
     */
    public final void sendTextMessage(final String msg) {
        Packet p = new Packet(54);
        try {
            p.writer().writeUTF(msg);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 15, no body.
     */
    public final void sendLeaveBoard() {
        Packet p = new Packet(15);
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("GUI MESSAGE: LEAVE BOARD");
    }

    /**
     * Command 16 with one boolean.
     */
    public final void sendReady(final boolean flag) {
        Packet p = new Packet(16);
        try {
            p.writer().writeBoolean(flag);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 19 sends the team as a 4-byte int; sendTeamChoice sends a team under command 34
     * instead.
     */
    public final void sendSetTeam(final int team) {
        Packet p = new Packet(19);
        try {
            p.writer().writeInt(team);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 18 with the password as UTF.
     */
    public final void sendPassword(final String pass) {
        Packet p = new Packet(18);
        try {
            p.writer().writeUTF(pass);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 9 with the nickname; sendBuyName (35) and sendRename (36) use the same layout under
     * other numbers.
     */
    public final void sendNickname(final String nick) {
        Packet p = new Packet(9);
        try {
            p.writer().writeUTF(nick);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 11 with the player id as an int.
     */
    public final void sendKick(final int pid) {
        Packet p = new Packet(11);
        try {
            p.writer().writeInt(pid);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("SendM Kick: ID" + pid);
    }

    /**
     * Command 28, no body.
     */
    public final void sendSurrender() {
        Packet p = new Packet(28);
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 31; sendSetSlot uses 30 with the same one-byte layout.
     */
    public final void sendSelectSlot(final int slot) {
        Packet p = new Packet(31);
        try {
            p.writer().writeByte(slot);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    public final void sendSetSlot(final int slot) {
        Packet p = new Packet(30);
        try {
            p.writer().writeByte(slot);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    public final void sendBuyName(String nick) {
        Packet p = new Packet(35);
        try {
            p.writer().writeUTF(nick);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 29, no body.
     */
    public final void sendStartGame() {
        Packet p = new Packet(29);
        client.sendMessage(p);
        p.cleanup();
    }

    public final void sendRename(final String nick) {
        Packet p = new Packet(36);
        try {
            p.writer().writeUTF(nick);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 32 with the mode as an int; sendSetLevel mirrors it under 33.
     */
    public final void sendSetMode(final int mode) {
        Packet p = new Packet(32);
        try {
            p.writer().writeInt(mode);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    public final void sendSetLevel(final int level) {
        Packet p = new Packet(33);
        try {
            p.writer().writeInt(level);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 5: an int id, then a UTF name.
     */
    public final void sendIdAndName(final int id, final String name) {
        Packet p = new Packet(5);
        try {
            p.writer().writeInt(id);
            p.writer().writeUTF(name);
        } catch (IOException e) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 58 with one byte.
     */
    public final void sendFlag(final byte flag) {
        Packet p = new Packet(58);
        try {
            p.writer().writeByte(flag);
        } catch (IOException e) {
        }
        client.sendMessage(p);
    }

    /**
     * Command 44 with no body.
     */
    public final void sendKeepAlive() {
        Packet p = new Packet(44);
        client.sendMessage(p);
    }

    /**
     * Command 20, no body.
     */
    public final void sendReadyCancel() {
        Packet p = new Packet(20);
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 75; unlike most senders it prints a failed write.
     */
    public final void sendSelectGunType(final byte v) {
        Packet p = new Packet(75);
        try {
            p.writer().writeByte(v);
        } catch (IOException e) {
            e.printStackTrace();
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 21: origin and tick as shorts, skipped in local play.
     */
    public final void sendMove(final short origin, final short tick) {
        if (GameState.localPlay) {
            return;
        }
        Packet p = new Packet(21);
        try {
            p.writer().writeShort(origin);
            p.writer().writeShort(tick);
        } catch (Exception e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("GUI MOVE: ");
    }

    /**
     * Command 22 payload: type byte, angle, force and x as shorts, y as a byte, force2 only when
     * Projectile.isSpecialType(type) holds, then shotCount. A reader has to run the same test to
     * know whether force2 is there. E.g. a plain type gives 1+2+2+2+1+1 = 9 bytes and a special
     * one 10.
     */
    public final void sendFire(final byte type, final short angle, final short force, final short x, final byte y, final byte force2, final byte shotCount) {
        if (GameState.localPlay) {
            return;
        }
        Packet p = new Packet(22);
        try {
            p.writer().writeByte(type);
            p.writer().writeShort(angle);
            p.writer().writeShort(force);
            p.writer().writeShort(x);
            p.writer().writeByte(y);
            if (Projectile.isSpecialType(type)) {
                p.writer().writeByte(force2);
            }
            p.writer().writeByte(shotCount);
        } catch (Exception e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("SendWait_Fire bull: " + type + " nShoot: " + shotCount + " force2= " + force2);
    }

    /**
     * Command 23 payload: bulletCount, then per bullet four shorts (bullet x, y, last x, last y),
     * then nPlayer, then per player an isMine byte and x, y shorts. E.g. 2 bullets and 1 player
     * give 1+16+1+5 = 23 bytes. If an array is shorter than its count, the exception is swallowed
     * and the packet goes out cut short.
     */
    public final void sendEndShoot(final byte bulletCount, final int[] bulletX, final int[] bulletY,
                                    final int[] lastX, final int[] lastY, final byte nPlayer,
                                    final int[] isMine, final int[] x, final int[] y) {
        if (GameState.localPlay) {
            return;
        }
        Packet p = new Packet(23);
        try {
            p.writer().writeByte(bulletCount);
            int i;
            for (i = 0; i < bulletCount; ++i) {
                p.writer().writeShort(bulletX[i]);
                p.writer().writeShort(bulletY[i]);
                p.writer().writeShort(lastX[i]);
                p.writer().writeShort(lastY[i]);
                MathUtil.log("XLastS= " + lastX[i] + " YLastS= " + lastY[i] + "nBum= " + bulletCount);
            }
            p.writer().writeByte(nPlayer);
            for (i = 0; i < nPlayer; ++i) {
                p.writer().writeByte(isMine[i]);
                p.writer().writeShort(x[i]);
                p.writer().writeShort(y[i]);
            }
            // Only feeds the log line; the packet is already complete.
            String s = " playerPOS: ";
            for (i = 0; i < nPlayer; ++i) {
                s = s + " " + isMine[i] + " " + x[i] + " " + y[i];
            }
            MathUtil.log("Send_ENDShoot NBum " + bulletCount + " Nplayer " + nPlayer + s);
        } catch (Exception ex) {
        }
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Also sends nothing while MoveState.suspended; otherwise command 53 with x and y as shorts.
     */
    public final void sendUpdateXY(final short x, final short y) {
        if (GameState.localPlay) {
            return;
        }
        if (!MoveState.suspended) {
            Packet p = new Packet(53);
            try {
                p.writer().writeShort(x);
                p.writer().writeShort(y);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            client.sendMessage(p);
            MathUtil.log(TerrainMidlet.canvas.name + " sendUpdateXY");
            p.cleanup();
        }
    }

    /**
     * Command 49, no body, skipped in local play.
     */
    public final void sendSkipTurn() {
        if (GameState.localPlay) {
            return;
        }
        Packet p = new Packet(49);
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("Send SkipTurn");
    }

    /**
     * Command 26 with the item id byte.
     */
    public final void sendUseItem(final byte itemId) {
        if (GameState.localPlay) {
            return;
        }
        Packet p = new Packet(26);
        try {
            p.writer().writeByte(itemId);
        } catch (Exception e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("SendM UseITEM " + itemId);
    }

    /**
     * Command 68 writes one byte per element with no count in front, so the reader has to know the
     * array length; e.g. {3, 7} goes out as two bytes.
     */
    public final void sendChangeGun(final int[] value) {
        Packet p = new Packet(68);
        try {
            for (int i = 0; i < value.length; ++i) {
                p.writer().writeByte(value[i]);
            }
        } catch (Exception e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("SendM changeGun " + value.length);
    }

    /**
     * Command 69 with numOfgun as one byte.
     */
    public final void sendChooseGun(final byte numOfgun) {
        Packet p = new Packet(69);
        try {
            p.writer().writeByte(numOfgun);
        } catch (Exception e) {
        }
        client.sendMessage(p);
        p.cleanup();
        MathUtil.log("SendM chooseGun " + numOfgun);
    }

    /**
     * Command 71, no body.
     */
    public final void sendGunReady() {
        Packet p = new Packet(71);
        client.sendMessage(p);
        p.cleanup();
    }

    /**
     * Command 56 with power written through writeByte.
     */
    public final void sendPower(final int power) {
        Packet p = new Packet(56);
        try {
            p.writer().writeByte(power);
        } catch (Exception e) {
        }
        client.sendMessage(p);
    }

    /**
     * Command 34 with the team as an int.
     */
    public final void sendTeamChoice(final int team) {
        Packet p = new Packet(34);
        try {
            p.writer().writeInt(team);
        } catch (Exception e) {
        }
        client.sendMessage(p);
    }

    /**
     * Command 72: nItem, then an id byte and a type byte for each item, e.g. 2 items give 1+2*2 =
     * 5 bytes. Both arrays need at least nItem entries.
     */
    public final void sendBuyItems(final byte nItem, final byte[] itemIds, final byte[] itemTypes) {
        Packet p = new Packet(72);
        try {
            p.writer().writeByte(nItem);
            for (int i = 0; i < nItem; ++i) {
                MathUtil.log("item id= " + itemIds[i]);
                p.writer().writeByte(itemIds[i]);
                p.writer().writeByte(itemTypes[i]);
                MathUtil.log("SendM_Mua_Item :  nItem: " + nItem);
            }
        } catch (Exception e) {
        }
        client.sendMessage(p);
    }

    /**
     * Command 74 with the gun id byte.
     */
    public final void sendBuyGun(final byte gunID) {
        Packet p = new Packet(74);
        try {
            p.writer().writeByte(gunID);
        } catch (Exception e) {
        }
        client.sendMessage(p);
        MathUtil.log("SendM BuyGun " + gunID);
    }
}
