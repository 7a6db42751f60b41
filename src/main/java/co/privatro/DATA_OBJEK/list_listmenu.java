package co.privatro.DATA_OBJEK;

/**
 * One row of the account menu: a header (tipe 2) or an entry (tipe 0 and 1) whose tujuan names
 * the screen it opens, with its icon as a URL (path_url) or a drawable (path_id).
 */
public class list_listmenu {
    private int tipe;
    private String judul_menu;
    private String path_url;
    private Integer tujuan;
    private String id;
    private int path_id;

    /**
     * tujuan is boxed and may be null, so unboxing it to an int on such a row throws a
     * NullPointerException.
     */
    public list_listmenu(int tipe, String judul_menu, String path_url, Integer tujuan, String id, int path_id) {
        this.tipe = tipe;
        this.judul_menu = judul_menu;
        this.path_url = path_url;
        this.tujuan = tujuan;
        this.id = id;
        this.path_id = path_id;
    }

    public int getTipe() {
        return tipe;
    }

    public String getJudul_menu() {
        return judul_menu;
    }

    public String getPath_url() {
        return path_url;
    }

    public Integer getTujuan() {
        return tujuan;
    }

    public String getId() {
        return id;
    }

    public int getPath_id() {
        return path_id;
    }
}
