/**
 * Flattens a hard-coded JSON object string by deleting every double quote and brace, then splits
 * it on commas and colons and prints each key and value.
 */
public class Trimer {
public static void main(String[] args) {
	String s="{\"amount\":\"1500\",\"accountno\":\"41320076767\",\"error\":\"00\",\"merchant\":\"acme\",\"name\":\"Sample+Pay+Service\",\"tv\":\"000\",\"bank\":\"230\",\"refid\":\"02YE384554C0829\",\"mobile\":\"2340000000001\"}";
	System.out.println("input - "+s);
	s=s.replaceAll("\"","");
	System.out.println("remove \" - "+s);
	s=s.replaceAll("\\{","");
	s=s.replaceAll("\\}","");
	System.out.println("remove { } - "+s);
	
	String[] data=s.split(",");
	String[] v;
	for(int x=0;x<data.length;x++){
		System.out.println(data[x]);
		// For example "amount":"1500" has become amount:1500, which gives v = [amount, 1500]. A
		// pair with no colon would leave v[1] out of range and throw.
		v=data[x].split("\\:");
		System.out.print(v[0]+" "+v[1]+"\n");
	}
}
}
