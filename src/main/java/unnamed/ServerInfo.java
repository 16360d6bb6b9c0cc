/*
 * Plain data record for a server: id, name, host and an online flag.
 */
package unnamed;

public final class ServerInfo {
    public int id;
    public String name;
    public String host;
    public boolean online;
}
