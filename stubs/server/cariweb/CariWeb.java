/*
 * Stand-in for the company's web service, which can't be had here. The app posts forms to
 * <baseUrl><name>.php and reads one JSON object back: error ("0" or "1"), errorText, and on
 * success response. Plain Java with no dependencies, listening on 127.0.0.1 only:
 *
 *     java stubs/server/cariweb/CariWeb.java PORT
 *
 * and the tests start it in-process with CariWeb.start(0). Its data lives in memory for the life
 * of the process, seeded at start; every answer is computed from that data and the request.
 */
package cariweb;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CariWeb {
    static final int PAGE = 20;
    static final Locale TR = new Locale("tr");

    final List<Map<String, String>> users = new ArrayList<>();
    final List<Map<String, String>> cities = new ArrayList<>();
    final List<Map<String, String>> customers = new ArrayList<>();
    final List<Map<String, String>> contacts = new ArrayList<>();
    final List<Map<String, String>> movements = new ArrayList<>();
    final List<Map<String, String>> items = new ArrayList<>();
    final List<Map<String, String>> priceLists = new ArrayList<>();
    final List<Map<String, String>> prices = new ArrayList<>();
    final List<Map<String, String>> personnel = new ArrayList<>();
    final List<Map<String, String>> cashBoxes = new ArrayList<>();
    final List<Map<String, String>> chequeBoxes = new ArrayList<>();
    final List<Map<String, String>> banks = new ArrayList<>();
    final List<Map<String, String>> eventTypes = new ArrayList<>();
    final List<Map<String, String>> orders = new ArrayList<>();
    final List<Map<String, String>> orderLines = new ArrayList<>();
    final List<Map<String, String>> collections = new ArrayList<>();
    final List<Map<String, String>> events = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CariWeb: http://127.0.0.1:" + server.getAddress().getPort() + "/cariweb/");
    }

    /** Starts a server with fresh seed data on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        CariWeb web = new CariWeb();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cariweb/", web::handle);
        server.start();
        return server;
    }

    CariWeb() {
        users.add(row("KULLANICI_ID", "1", "KOD", "admin", "SIFRE", "1234", "USRNM", "Yönetici", "EK_METIN", "Merkez",
                "CARI_BAKIYE", "1", "STOK_DURUM", "1", "SIPARIS", "1", "ETKINLIK", "1", "TAHSILAT", "1", "RAPOR", "1",
                "SINIF_KONTROL", "0", "SINIF", ""));
        users.add(row("KULLANICI_ID", "2", "KOD", "saha", "SIFRE", "5678", "USRNM", "Saha Temsilcisi", "EK_METIN", "Bölge A",
                "CARI_BAKIYE", "1", "STOK_DURUM", "1", "SIPARIS", "1", "ETKINLIK", "0", "TAHSILAT", "0", "RAPOR", "0",
                "SINIF_KONTROL", "1", "SINIF", "A"));

        String[] cityNames = {"Adana", "Ankara", "Antalya", "Bursa", "Eskişehir", "İstanbul", "İzmir", "Kayseri", "Konya", "Trabzon"};
        int[] plates = {1, 6, 7, 16, 26, 34, 35, 38, 42, 61};
        for (int i = 0; i < plates.length; i++)
            cities.add(row("SEHIR_ID", "" + plates[i], "SEHIR_ADI", cityNames[i]));

        String[] regions = {"Akdeniz", "Anadolu", "Başkent", "Boğaziçi", "Çukurova", "Ege", "Fırat", "Güneydoğu",
                "Karadeniz", "Marmara", "Toros", "Trakya", "Yıldız"};
        String[] people = {"Ahmet Yılmaz", "Ayşe Kaya", "Mehmet Demir", "Fatma Çelik", "Mustafa Şahin", "Zeynep Aydın",
                "Ali Öztürk", "Elif Arslan"};
        for (int n = 0; n < 2 * regions.length; n++) {
            Map<String, String> city = cities.get(n % cities.size());
            Map<String, String> customer = addCustomer(regions[n / 2] + (n % 2 == 0 ? " Gıda" : " Yapı") + " Ltd. Şti.",
                    city.get("SEHIR_ADI"), "" + (4000000000L + 7919L * n), "Cumhuriyet Cad. No:" + (n + 1),
                    "Merkez", city, String.format(Locale.ROOT, "0%d 555 %02d %02d", 300 + n, n, 2 * n), people[n % 8],
                    "info" + (n + 1) + "@example.com", n % 2 == 0 ? "A" : "B");
            addContact(customer, people[(n + 3) % 8]);
            addMovement(customer.get("MUST_KODU"), "ACL", "" + (n + 1), "02.01.2026", 1250.0 * (n + 1), 0,
                    "Açılış", "Açılış bakiyesi");
            if (n % 3 != 0)
                addMovement(customer.get("MUST_KODU"), "ACL", "" + (n + 1), "03.01.2026", 0, 900.0 * (n % 5 + 1),
                        "Açılış", "Açılış tahsilatı");
        }

        String[] products = {"Un", "Şeker", "Pirinç", "Makarna", "Zeytinyağı", "Ayçiçek Yağı", "Çay", "Mercimek",
                "Nohut", "Bulgur", "Salça", "Tuz", "Fasulye", "Kahve"};
        for (int n = 0; n < 2 * products.length; n++)
            items.add(row("STOK_KODU", String.format(Locale.ROOT, "S%03d", n + 1),
                    "STOK_KISA_ADI", products[n / 2] + (n % 2 == 0 ? " 1 kg" : " 5 kg"),
                    "MIKTAR", "" + (n * 37 % 500 + 20), "BIRIM1_ADI", n % 2 == 0 ? "Adet" : "Koli",
                    "SATIS_KDV_ORANI", n % 3 == 0 ? "20" : "10", "SATIS_FIYATI", money(12.5 * (n + 2)),
                    "SINIF", n % 2 == 0 ? "A" : "B"));
        priceLists.add(row("FIYAT_LISTESI_ID", "1", "ADI", "Bayi Fiyatları", "BAS_TAR", "01.01.2026", "BIT_TAR", "31.12.2026"));
        priceLists.add(row("FIYAT_LISTESI_ID", "2", "ADI", "Toptan Fiyatları", "BAS_TAR", "01.01.2026", "BIT_TAR", "30.06.2027"));
        for (int n = 0; n < items.size(); n++) {
            double sale = Double.parseDouble(items.get(n).get("SATIS_FIYATI"));
            if (n % 3 == 0)
                prices.add(row("FIYAT_LISTESI_ID", "1", "STOK_KODU", items.get(n).get("STOK_KODU"),
                        "BIRIM_FIYAT", money(sale * 0.9), "ISKONTO_ORANI", "5"));
            if (n % 4 == 0)
                prices.add(row("FIYAT_LISTESI_ID", "2", "STOK_KODU", items.get(n).get("STOK_KODU"),
                        "BIRIM_FIYAT", money(sale * 0.8), "ISKONTO_ORANI", "10"));
        }

        personnel.add(row("PERSONEL_ID", "1", "PERSONEL_KODU", "P01", "PERSONEL", "Hakan Koç"));
        personnel.add(row("PERSONEL_ID", "2", "PERSONEL_KODU", "P02", "PERSONEL", "Selin Güneş"));
        personnel.add(row("PERSONEL_ID", "3", "PERSONEL_KODU", "P03", "PERSONEL", "Emre Polat"));
        cashBoxes.add(row("KASA_ID", "1", "KASA_KODU", "K01", "KASA_ADI1", "Merkez Kasa"));
        cashBoxes.add(row("KASA_ID", "2", "KASA_KODU", "K02", "KASA_ADI1", "Şube Kasa"));
        chequeBoxes.add(row("CSK_ID", "1", "CSK_KODU", "CS01", "CSK_ADI", "Çek Portföyü"));
        chequeBoxes.add(row("CSK_ID", "2", "CSK_KODU", "CS02", "CSK_ADI", "Senet Portföyü"));
        banks.add(row("BANKA_KODU", "0010", "SUBE", "Kızılay", "BANKA_ADI", "Ziraat Bankası"));
        banks.add(row("BANKA_KODU", "0062", "SUBE", "Levent", "BANKA_ADI", "Garanti Bankası"));
        banks.add(row("BANKA_KODU", "0064", "SUBE", "Alsancak", "BANKA_ADI", "İş Bankası"));
        String[] kinds = {"Ziyaret", "Telefon Görüşmesi", "Toplantı", "Sunum"};
        for (int i = 0; i < kinds.length; i++)
            eventTypes.add(row("TIP_ID", "" + (i + 1), "ETKINLIK", kinds[i]));

        // Earlier orders and collections, taken as the app sends them, so that the reports start with data.
        siparis(row("siparisTarih", "10.01.2026", "teslimTarih", "15.01.2026", "duzenleyen", "1", "musteriKodu", "M002",
                "saveStok", "[{\"stokKod\":\"S003\",\"miktar\":\"10\",\"fiyat\":\"50\"}]"));
        siparis(row("siparisTarih", "11.01.2026", "teslimTarih", "16.01.2026", "duzenleyen", "2", "musteriKodu", "M003",
                "saveStok", "[{\"stokKod\":\"S005\",\"miktar\":\"4\",\"fiyat\":\"87.5\"}]"));
        siparis(row("siparisTarih", "12.01.2026", "teslimTarih", "19.01.2026", "duzenleyen", "3", "musteriKodu", "M006",
                "saveStok", "[{\"stokKod\":\"S010\",\"miktar\":\"20\",\"fiyat\":\"15\"}, "
                        + "{\"stokKod\":\"S011\",\"miktar\":\"5\",\"fiyat\":\"40\"}]"));
        tahsilat(row("formType", "1", "musteriKodu", "M003", "kasaKodu", "K01", "tutar", "300", "hareketTarih", "12.01.2026"));
        tahsilat(row("formType", "2", "musteriKodu", "M004", "kasaKodu", "CS01", "tutar", "1250", "hareketTarih", "13.01.2026",
                "vadeTarih", "13.03.2026", "cekNo", "CK-0001", "banka", "Kızılay"));
        tahsilat(row("formType", "3", "musteriKodu", "M006", "kasaKodu", "CS02", "tutar", "400", "hareketTarih", "14.01.2026",
                "vadeTarih", "14.02.2026", "odemeTarih", "28.02.2026"));
    }

    /** A refused request: its message goes back as errorText with error "1". */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Map<String, Object> response;
            synchronized (this) {
                response = answer(name, form);
            }
            answer.put("error", "0");
            answer.put("errorText", successText(name));
            answer.put("response", response);
        } catch (Refused e) {
            answer.put("error", "1");
            answer.put("errorText", e.getMessage());
        }
        byte[] body = json(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String successText(String name) {
        switch (name) {
            case "sifrekontrol": return "Giriş Başarılı";
            case "musteriekle": return "Müşteri Eklendi";
            case "siparis": return "Sipariş Kaydedildi";
            case "tahsilat": return "Tahsilat Kaydedildi";
            case "etkinlik": return "Etkinlik Oluşturuldu";
            default: return "İşlem Başarılı";
        }
    }

    Map<String, Object> answer(String name, Map<String, String> f) {
        switch (name) {
            case "sifrekontrol": return sifrekontrol(f);
            case "yetki": return new LinkedHashMap<>(pick(user(f.get("kullanici")), "CARI_BAKIYE", "STOK_DURUM",
                    "SIPARIS", "ETKINLIK", "TAHSILAT", "RAPOR", "SINIF_KONTROL"));
            case "caribakiye": return obj("list", balances(page(named(customers, "MUST_ADI", f, null), f)), "city", cities);
            case "caribakiyesinif": return obj("list", balances(page(named(customers, "MUST_ADI", f,
                    user(f.get("kullanici")).get("SINIF")), f)), "city", cities);
            case "musteriekle": return musteriekle(f);
            case "musteriler": return obj("list", rows(page(named(customers, "MUST_ADI", f, null), f),
                    "MUSTERI_ID", "MUST_KODU", "MUST_ADI"));
            case "carihareket": return obj("list", rows(filter(movements, "MUST_KODU", customer("MUST_KODU", f.get("kod")).get("MUST_KODU")),
                    "BELGE_SERI_NO", "BELGE_NO", "HAREKET_TARIHI", "BORC_TUTARI", "ALACAK_TUTARI", "TUR", "ACIKLAMA",
                    "DOVIZ_TUTAR", "DOVIZ", "MUST_KODU"));
            case "stokdurum": return stock(f, null);
            case "stokdurumsinif": return stock(f, user(f.get("kullanici")).get("SINIF"));
            case "siparisInfo": return obj("personel", personnel, "fiyatlistesi", priceLists);
            case "fiyatBul": return fiyatBul(f);
            case "siparis": return siparis(f);
            case "tahsilatInfo": return obj("musteriler", balances(named(customers, "MUST_ADI", f, null)),
                    "kasa", cashBoxes, "cekKasa", chequeBoxes, "banka", banks);
            case "tahsilat": return tahsilat(f);
            case "etkinlikTip": return obj("list", eventTypes);
            case "musteriYetkili": return obj("list", rows(filter(contacts, "MUSTERI_ID", customer("MUSTERI_ID", f.get("id")).get("MUSTERI_ID")),
                    "YETKILI_ID", "AD"));
            case "etkinlik": return etkinlik(f);
            case "rapor": return rapor();
            default: throw new Refused("Bilinmeyen istek: " + name);
        }
    }

    Map<String, Object> sifrekontrol(Map<String, String> f) {
        Map<String, String> user = find(users, "KOD", f.get("kod"));
        if (user == null || !user.get("SIFRE").equals(f.get("sifre")))
            throw new Refused("Kullanıcı adı veya şifre hatalı!");
        return new LinkedHashMap<>(pick(user, "KULLANICI_ID", "USRNM", "EK_METIN"));
    }

    List<Map<String, String>> balances(List<Map<String, String>> customers) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> customer : customers)
            list.add(balance(customer));
        return list;
    }

    /** BORC and ALACAK are the sums of the customer's movements; BAKIYE = BORC - ALACAK. */
    Map<String, String> balance(Map<String, String> customer) {
        double debit = 0, credit = 0;
        for (Map<String, String> movement : filter(movements, "MUST_KODU", customer.get("MUST_KODU"))) {
            debit += Double.parseDouble(movement.get("BORC_TUTARI"));
            credit += Double.parseDouble(movement.get("ALACAK_TUTARI"));
        }
        List<Map<String, String>> own = filter(contacts, "MUSTERI_ID", customer.get("MUSTERI_ID"));
        Map<String, String> row = pick(customer, "MUST_KODU", "MUST_ADI");
        row.putAll(row("BAKIYE", money(debit - credit), "ALACAK", money(credit), "BORC", money(debit),
                "YETKILI", own.isEmpty() ? "" : own.get(0).get("AD"), "ADRES", customer.get("ADRES"), "TEL1", customer.get("TEL1")));
        return row;
    }

    /** Adds a customer, in class "A" since the app sends none, with its contact as the first contact. */
    Map<String, Object> musteriekle(Map<String, String> f) {
        if (find(customers, "VERGI_NO", f.get("vergiNo")) != null)
            throw new Refused("Bu vergi numarasıyla kayıtlı bir müşteri var!");
        Map<String, String> city = find(cities, "SEHIR_ID", f.get("sehirId"));
        if (city == null)
            throw new Refused("Şehir bulunamadı!");
        Map<String, String> customer = addCustomer(f.get("musteriAd"), f.get("vergiDairesi"), f.get("vergiNo"),
                (f.get("adres1") + " " + f.get("adres2")).trim(), f.get("ilce"), city, f.get("telefon"), f.get("yetkili"),
                f.get("mail"), "A");
        return obj("MUSTERI_ID", customer.get("MUSTERI_ID"), "MUST_KODU", customer.get("MUST_KODU"));
    }

    /** A page of items, priced from the chosen price list where it lists them, else at their sale price. */
    Map<String, Object> stock(Map<String, String> f, String sinif) {
        String listId = f.getOrDefault("fiyatId", "");
        if (!listId.isEmpty())
            priceList(listId);
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> item : page(named(items, "STOK_KISA_ADI", f, sinif), f)) {
            Map<String, String> row = pick(item, "STOK_KODU", "STOK_KISA_ADI", "MIKTAR", "BIRIM1_ADI", "SATIS_KDV_ORANI");
            Map<String, String> price = price(listId, item.get("STOK_KODU"));
            row.put("BIRIM_FIYAT", price == null ? item.get("SATIS_FIYATI") : price.get("BIRIM_FIYAT"));
            list.add(row);
        }
        return obj("stokList", list, "fiyatlistesi", priceLists);
    }

    Map<String, String> priceList(String id) {
        Map<String, String> list = find(priceLists, "FIYAT_LISTESI_ID", id);
        if (list == null)
            throw new Refused("Fiyat listesi bulunamadı!");
        return list;
    }

    /** The item's row in the price list, or null where the list lacks it. */
    Map<String, String> price(String listId, String code) {
        return find(filter(prices, "FIYAT_LISTESI_ID", listId), "STOK_KODU", code);
    }

    Map<String, Object> fiyatBul(Map<String, String> f) {
        priceList(f.get("id"));
        Map<String, String> price = price(f.get("id"), f.get("kod"));
        return price == null ? obj("BIRIM_FIYAT", "", "ISKONTO_ORANI", "") : obj("BIRIM_FIYAT", price.get("BIRIM_FIYAT"),
                "ISKONTO_ORANI", price.get("ISKONTO_ORANI"));
    }

    /** Stores the order and adds a debit of its total, the sum of miktar x fiyat as sent, to the customer. */
    Map<String, Object> siparis(Map<String, String> f) {
        if (f.getOrDefault("siparisTarih", "").isEmpty() || f.getOrDefault("teslimTarih", "").isEmpty())
            throw new Refused("Sipariş ve teslim tarihi girilmeli!");
        Map<String, String> customer = customer("MUST_KODU", f.get("musteriKodu"));
        if (find(personnel, "PERSONEL_ID", f.get("duzenleyen")) == null)
            throw new Refused("Personel bulunamadı!");
        Object lines;
        try {
            lines = new JsonReader(f.getOrDefault("saveStok", "")).value();
        } catch (RuntimeException e) {
            throw new Refused("Sipariş satırları okunamadı!");
        }
        if (!(lines instanceof List) || ((List<?>) lines).isEmpty())
            throw new Refused("Siparişte satır yok!");
        String no = "" + (orders.size() + 1);
        List<Map<String, String>> stored = new ArrayList<>();
        double total = 0;
        for (Object line : (List<?>) lines) {
            Map<?, ?> fields = line instanceof Map ? (Map<?, ?>) line : Map.of();
            if (find(items, "STOK_KODU", String.valueOf(fields.get("stokKod"))) == null)
                throw new Refused("Stok bulunamadı: " + fields.get("stokKod"));
            double quantity = amount(fields.get("miktar"), "Miktar");
            double price = amount(fields.get("fiyat"), "Fiyat");
            stored.add(row("SIPARIS_NO", no, "STOK_KODU", String.valueOf(fields.get("stokKod")), "MIKTAR", money(quantity),
                    "FIYAT", money(price)));
            total += quantity * price;
        }
        orderLines.addAll(stored);
        orders.add(row("SIPARIS_NO", no, "SIPARIS_TARIHI", f.get("siparisTarih"), "TESLIM_TARIHI", f.get("teslimTarih"),
                "MUST_KODU", customer.get("MUST_KODU"), "PERSONEL_ID", f.get("duzenleyen"), "TOPLAM", money(total)));
        addMovement(customer.get("MUST_KODU"), "SIP", no, f.get("siparisTarih"), total, 0, "Sipariş", "Sipariş No " + no);
        return obj("SIPARIS_NO", no, "TOPLAM", money(total));
    }

    /**
     * Stores a collection of formType 1 (nakit, into a cash box), 2 (çek) or 3 (senet, both into a
     * cheque/bond box) and adds a credit of its amount to the customer.
     */
    Map<String, Object> tahsilat(Map<String, String> f) {
        Map<String, String> customer = customer("MUST_KODU", f.get("musteriKodu"));
        int type = List.of("1", "2", "3").indexOf(f.get("formType"));
        if (type < 0)
            throw new Refused("Tahsilat türü geçersiz!");
        if (type == 0 ? find(cashBoxes, "KASA_KODU", f.get("kasaKodu")) == null
                : find(chequeBoxes, "CSK_KODU", f.get("kasaKodu")) == null)
            throw new Refused("Kasa bulunamadı!");
        double amount = amount(f.get("tutar"), "Tutar");
        String no = "" + (collections.size() + 1);
        String kind = new String[] {"Nakit", "Çek", "Senet"}[type];
        collections.add(row("TAHSILAT_NO", no, "TUR", kind, "MUST_KODU", customer.get("MUST_KODU"),
                "KASA_KODU", f.get("kasaKodu"), "TUTAR", money(amount), "HAREKET_TARIHI", f.get("hareketTarih"),
                "VADE_TARIHI", f.get("vadeTarih"), "ODEME_TARIHI", f.get("odemeTarih"), "CEK_NO", f.get("cekNo"),
                "BANKA", f.get("banka"), "ACIKLAMA", f.get("aciklama")));
        addMovement(customer.get("MUST_KODU"), "THS", no, f.get("hareketTarih"), 0, amount, kind + " Tahsilat",
                f.getOrDefault("aciklama", ""));
        return obj("TAHSILAT_NO", no);
    }

    /** Stores an event with a contact of the customer and a known type. */
    Map<String, Object> etkinlik(Map<String, String> f) {
        Map<String, String> customer = customer("MUSTERI_ID", f.get("musteriId"));
        Map<String, String> contact = find(contacts, "YETKILI_ID", f.get("yetkiliId"));
        if (contact == null || !contact.get("MUSTERI_ID").equals(customer.get("MUSTERI_ID")))
            throw new Refused("Yetkili bu müşteriye ait değil!");
        if (find(eventTypes, "TIP_ID", f.get("etkinlikId")) == null)
            throw new Refused("Etkinlik tipi bulunamadı!");
        String no = "" + (events.size() + 1);
        events.add(row("ETKINLIK_NO", no, "MUSTERI_ID", customer.get("MUSTERI_ID"), "YETKILI_ID", f.get("yetkiliId"),
                "TIP_ID", f.get("etkinlikId"), "BASLANGIC", f.get("baslangicTarih"), "BITIS", f.get("bitisTarih"),
                "KONU", f.get("konu"), "NOT", f.get("not")));
        return obj("ETKINLIK_NO", no);
    }

    /** "Satış Raporu": the order totals per customer; "Finans Raporu": the collections per kind. */
    Map<String, Object> rapor() {
        Map<String, Double> sales = new LinkedHashMap<>();
        for (Map<String, String> order : orders)
            sales.merge(customer("MUST_KODU", order.get("MUST_KODU")).get("MUST_ADI"), Double.parseDouble(order.get("TOPLAM")), Double::sum);
        Map<String, Double> finance = new LinkedHashMap<>();
        for (String kind : new String[] {"Nakit", "Çek", "Senet"})
            finance.put(kind, 0.0);
        for (Map<String, String> collection : collections)
            finance.merge(collection.get("TUR"), Double.parseDouble(collection.get("TUTAR")), Double::sum);
        return obj("raporList", List.of(report("Satış Raporu", sales), report("Finans Raporu", finance)));
    }

    static Map<String, Object> report(String name, Map<String, Double> values) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Double> value : values.entrySet())
            list.add(row("name", value.getKey(), "val", money(value.getValue())));
        return obj("reportName", name, "valuelist", list);
    }

    /** A positive number as the app sends it ("12.5" or "12,5"), else refused with what it is. */
    static double amount(Object text, String what) {
        try {
            double amount = Double.parseDouble(String.valueOf(text).trim().replace(',', '.'));
            if (amount > 0 && !Double.isInfinite(amount))
                return amount;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(what + " geçersiz: " + text);
    }

    /** The customer whose field (MUST_KODU or MUSTERI_ID) holds the value. */
    Map<String, String> customer(String field, String value) {
        Map<String, String> customer = find(customers, field, value);
        if (customer == null)
            throw new Refused("Müşteri bulunamadı!");
        return customer;
    }

    /** The rows whose name field contains `ad`, ignoring case (an empty `ad` keeps all), of class sinif where given. */
    static List<Map<String, String>> named(List<Map<String, String>> rows, String field, Map<String, String> f, String sinif) {
        String ad = f.getOrDefault("ad", "").toLowerCase(TR);
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> row : rows)
            if (row.get(field).toLowerCase(TR).contains(ad) && (sinif == null || sinif.equals(row.get("SINIF"))))
                kept.add(row);
        return kept;
    }

    /** Page `sayfa` (zero-based) of PAGE rows. */
    static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> f) {
        int from;
        try {
            from = Integer.parseInt(f.getOrDefault("sayfa", "0")) * PAGE;
        } catch (NumberFormatException e) {
            throw new Refused("Sayfa geçersiz!");
        }
        if (from < 0)
            throw new Refused("Sayfa geçersiz!");
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
    }

    static List<Map<String, String>> filter(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> row : rows)
            if (row.get(key).equals(value))
                kept.add(row);
        return kept;
    }

    static List<Map<String, String>> rows(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> picked = new ArrayList<>();
        for (Map<String, String> row : rows)
            picked.add(pick(row, keys));
        return picked;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> obj = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            obj.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return obj;
    }

    Map<String, String> user(String id) {
        Map<String, String> user = find(users, "KULLANICI_ID", id);
        if (user == null)
            throw new Refused("Kullanıcı bulunamadı!");
        return user;
    }

    Map<String, String> addCustomer(String name, String taxOffice, String taxNo, String address1, String district,
                                    Map<String, String> city, String phone, String contact, String mail, String sinif) {
        String id = "" + (customers.size() + 1);
        Map<String, String> customer = row("MUSTERI_ID", id, "MUST_KODU", String.format(Locale.ROOT, "M%03d", customers.size() + 1),
                "MUST_ADI", name, "VERGI_DAIRESI", taxOffice, "VERGI_NO", taxNo,
                "ADRES", address1 + " " + district + " / " + city.get("SEHIR_ADI"), "SEHIR_ID", city.get("SEHIR_ID"),
                "TEL1", phone, "MAIL", mail, "SINIF", sinif);
        customers.add(customer);
        if (contact.trim().length() > 0)
            addContact(customer, contact);
        return customer;
    }

    void addContact(Map<String, String> customer, String name) {
        contacts.add(row("YETKILI_ID", "" + (contacts.size() + 1), "MUSTERI_ID", customer.get("MUSTERI_ID"), "AD", name));
    }

    void addMovement(String code, String series, String no, String date, double debit, double credit, String kind, String note) {
        movements.add(row("BELGE_SERI_NO", series, "BELGE_NO", no, "HAREKET_TARIHI", date, "BORC_TUTARI", money(debit),
                "ALACAK_TUTARI", money(credit), "TUR", kind, "ACIKLAMA", note, "DOVIZ_TUTAR", "0.00", "DOVIZ", "TL",
                "MUST_KODU", code));
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String key : keys)
            picked.put(key, row.get(key));
        return picked;
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = filter(rows, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Writes maps, lists and strings as JSON. */
    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value)
                out.append(out.length() > 1 ? "," : "").append(json(item));
            return out.append(']').toString();
        }
        out.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\')
                out.append('\\').append(c);
            else if (c < 0x20)
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else
                out.append(c);
        }
        return out.append('"').toString();
    }

    /** Reads the JSON that the app sends in saveStok: arrays, objects, strings, numbers and literals. */
    static class JsonReader {
        final String text;
        int at;

        JsonReader(String text) {
            this.text = text;
        }

        Object value() {
            char c = next();
            if (c == '[') {
                at++;
                List<Object> list = new ArrayList<>();
                while (next() != ']') {
                    list.add(value());
                    if (next() == ',')
                        at++;
                }
                at++;
                return list;
            }
            if (c == '{') {
                at++;
                Map<String, Object> object = new LinkedHashMap<>();
                while (next() != '}') {
                    String key = (String) value();
                    expect(':');
                    object.put(key, value());
                    if (next() == ',')
                        at++;
                }
                at++;
                return object;
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char d = text.charAt(at);
                    if (d == '\\') {
                        d = text.charAt(++at);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else if ("bfnrt".indexOf(d) >= 0) {
                            d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
                        }
                    }
                    out.append(d);
                }
                at++;
                return out.toString();
            }
            int start = at;
            while (at < text.length() && ",]} \t\r\n".indexOf(text.charAt(at)) < 0)
                at++;
            if (start == at)
                throw new IllegalArgumentException("JSON değeri yok");
            return text.substring(start, at);
        }

        char next() {
            while (Character.isWhitespace(text.charAt(at)))
                at++;
            return text.charAt(at);
        }

        void expect(char c) {
            if (next() != c)
                throw new IllegalArgumentException("'" + c + "' bekleniyordu");
            at++;
        }
    }
}
