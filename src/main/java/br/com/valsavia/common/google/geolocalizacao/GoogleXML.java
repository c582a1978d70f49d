/*
 * Geocodes through the Google Maps XML geocoding service in one of two modes, keeping both inputs
 * and results in instance fields. For a forward lookup the caller sets street, number and city,
 * calls lerXML with CONSULTA_POR_ENDERECO and then reads latitude and longitude. For a reverse
 * lookup it sets latitude and longitude, calls lerXML with CONSULTA_POR_COORDENADA and then reads
 * the CEP, the number range and the coordinates of the first match. Each call opens an HTTP
 * connection, builds an XStream parser limited by configuraPermissoes, maps the response elements
 * onto the model classes and copies out values from the first result.
 */
package br.com.valsavia.common.google.geolocalizacao;

import br.com.valsavia.common.google.modelo.GeocodeResponse;
import br.com.valsavia.common.google.modelo.address_component;
import br.com.valsavia.common.google.modelo.geometry;
import br.com.valsavia.common.google.modelo.location;
import br.com.valsavia.common.google.modelo.result;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class GoogleXML {

	 /**
	  * Holds the last parsed response and is replaced on each lookup whose response parses.
	  */
	 private GeocodeResponse check;
         private String Endereco = "";
         private String Numero = "";
         private String Cidade = "";
         /**
          * latitude and longitude are the input of the reverse lookup and the output of both
          * modes; they start null.
          */
         private String latitude;
         private String longitude;
         private String coordenada;
         /**
          * Stays empty until a reverse lookup sets it; "0" there means no CEP could be cut from
          * the address.
          */
         private String cep = "";
         /**
          * Null until a reverse lookup; "0*100" when the range could not be cut from the address.
          */
         private String faixaNumero;

         /**
          * Appended by formataGET after URL encoding, so it is sent as written.
          */
         private final String PAIS = "BRASIL";
         
         /**
          * Mode values for lerXML; any other value matches no case and lerXML then does nothing.
          */
         public final static int CONSULTA_POR_ENDERECO = 0;
         public final static int CONSULTA_POR_COORDENADA = 1;

    public GoogleXML() {
    }

    /**
     * Lê o XML gerado através da API do Google Maps e preenche a latitude e a
     * longitude do primeiro resultado. Na consulta por coordenada, também
     * extrai o CEP e a faixa de número do endereço formatado
     */
    public  void lerXML(int tipoConsulta) {
           
            switch (tipoConsulta) {
                case CONSULTA_POR_ENDERECO:
                    try {
                        
                        // formataGET already appends the country and the sensor parameter, so
                        // nothing else is added here.
                        URL url = new
                        URL("http://maps.googleapis.com/maps/api/geocode/xml?address=" +
                        this.formataGET(getEndereco(), getNumero(), getCidade()));
                        HttpURLConnection cn = (HttpURLConnection) url.openConnection();
                        cn.addRequestProperty("User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");

                        // using the xstream library
                        //to handle the XML document
                        XStream xStream = new XStream(new DomDriver());
                        // Permissions are set before any parsing so XStream may only build the
                        // types listed in configuraPermissoes.
                        this.configuraPermissoes(xStream);
                        xStream.autodetectAnnotations(true);

                        //Mapping the main Response node
                        xStream.alias("GeocodeResponse",GeocodeResponse.class);
                        xStream.aliasField("status", GeocodeResponse.class,"status");

                        //Mapping the result node
                        xStream.alias("result", result.class);
                        // As an implicit collection, each result element directly under
                        // GeocodeResponse goes into its result list with no wrapping element; the
                        // same applies to address components, geometry and location below.
                        xStream.addImplicitCollection(GeocodeResponse.class,"result",result.class);
                        xStream.aliasField("formatted_address", result.class,"formatted_address");

                        //Mapping address_component
                        xStream.alias("address_component", address_component.class);
                        xStream.addImplicitCollection(result.class,"address_component",
                        address_component.class);
                        xStream.aliasField("long_name", address_component.class, "long_name");
                        xStream.aliasField("short_name",address_component.class,"short_name");

                                        //Mapping geometry
                        xStream.alias("geometry", geometry.class);
                        xStream.addImplicitCollection(result.class,"geometry",geometry.class);
                        xStream.alias("location", location.class);
                        xStream.addImplicitCollection(geometry.class,"location",location.class);
                        xStream.aliasField("lat",location.class,"lat");
                        xStream.aliasField("lng", location.class, "lng");
                        xStream.aliasField("location_type", geometry.class, "location_type");

                        // The request is sent when getInputStream is called; HttpURLConnection
                        // raises an IOException there for an error status, which the catch below
                        // handles.
                        check=(GeocodeResponse) xStream.fromXML(cn.getInputStream());
                        Iterator itrR = check.getResult().iterator();

                        // Only the first result, its first geometry and that geometry's first
                        // location are read; with no result, latitude and longitude keep their
                        // earlier values.
                        if (itrR.hasNext()) {
                              result resultxml = (result) itrR.next();
                              Iterator itrG = resultxml.getGeometry().iterator();

                              if (itrG.hasNext()) {
                                    geometry geometryxml = (geometry) itrG.next();
                                    Iterator itrL = geometryxml.getLocation().iterator();

                                    if (itrL.hasNext()) {
                                          location locationxml = (location) itrL.next();
                                          this.setLatitude(locationxml.getLat());
                                          this.setLongitude(locationxml.getLng());
                                    }
                               }
                        }
		} catch (IOException ex) {
                    // The IOException is logged and the coordinate fields stay as they were.
                    Logger.getLogger(GoogleXML.class.getName()).log(Level.SEVERE, null, ex);
		}
              break;
              
                case CONSULTA_POR_COORDENADA:

				try {
                        // The stored latitude and longitude go into the query joined by a comma,
                        // without URL encoding; while both are unset, getLatLng yields
                        // "null,null".
                        URL url = new
                        URL("http://maps.googleapis.com/maps/api/geocode/xml?latlng=" +
                        this.getLatLng() + "&sensor=false");
                        HttpURLConnection cn = (HttpURLConnection) url.openConnection();
                        cn.addRequestProperty("User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");

                        // using the xstream library
                        //to handle the XML document
                        XStream xStream = new XStream(new DomDriver());
                        this.configuraPermissoes(xStream);
                        xStream.autodetectAnnotations(true);

                        //Mapping the main Response node
                        xStream.alias("GeocodeResponse",GeocodeResponse.class);
                        xStream.aliasField("status", GeocodeResponse.class,"status");

                        //Mapping the result node
                        xStream.alias("result", result.class);
                        xStream.addImplicitCollection(GeocodeResponse.class,"result",result.class);
                        xStream.aliasField("formatted_address", result.class,"formatted_address");

                        //Mapping address_component
                        xStream.alias("address_component", address_component.class);
                        xStream.addImplicitCollection(result.class,"address_component",
                        address_component.class);
                        xStream.aliasField("long_name", address_component.class, "long_name");
                        xStream.aliasField("short_name",address_component.class,"short_name");

                                        //Mapping geometry
                        xStream.alias("geometry", geometry.class);
                        xStream.addImplicitCollection(result.class,"geometry",geometry.class);
                        xStream.alias("location", location.class);
                        xStream.addImplicitCollection(geometry.class,"location",location.class);
                        xStream.aliasField("lat",location.class,"lat");
                        xStream.aliasField("lng", location.class, "lng");
                        xStream.aliasField("location_type", geometry.class, "location_type");

                        check=(GeocodeResponse) xStream.fromXML(cn.getInputStream());
                        Iterator itrR = check.getResult().iterator();

                        if (itrR.hasNext()) {
                              result resultxml = (result) itrR.next();
                              Iterator itrG = resultxml.getGeometry().iterator();

                              if (itrG.hasNext()) {
                                    
                                    try {
                                        
                                        // Takes the nine characters just before the last comma of
                                        // the formatted address. Example: "Rua A, 10 - Centro, São
                                        // Paulo - SP, 01001-000, Brazil" has its last comma after
                                        // "01001-000", so those nine characters become the CEP.
                                        this.cep = resultxml.getFormatted_address().substring(
                                                resultxml.getFormatted_address().lastIndexOf(",") - 9,
                                                resultxml.getFormatted_address().lastIndexOf(","));
                                       
                                        // A slice without a hyphen is not taken as a CEP and "0"
                                        // is stored instead.
                                        if (!this.cep.contains("-")) {
                                            this.cep = "0";
                                        }
                                    } catch (StringIndexOutOfBoundsException sib) {
                                        // Reached when the address has no comma or its last comma
                                        // sits fewer than nine characters in, which makes the
                                        // start index negative.
                                        this.cep = "0";
                                        System.out.println(sib);
                                    }


                                    try {
                                             
                                        // Takes the text from two characters past the first comma
                                        // up to one character before the first hyphen. Example: in
                                        // "Rua A, 10 - Centro, ..." the comma is at 5 and the
                                        // hyphen at 10, so substring(7, 9) gives "10".
                                        this.faixaNumero = resultxml.getFormatted_address().
                                                substring(resultxml.getFormatted_address().indexOf(",") + 2,
                                                resultxml.getFormatted_address().indexOf("-") - 1).trim();
                                        
                                    } catch (StringIndexOutOfBoundsException sib) {
                                        // Reached when there is no hyphen, or the first hyphen
                                        // comes before the first comma, since the end index then
                                        // falls below the start.
                                        this.faixaNumero = "0*100";
                                        System.out.println(sib);
                                    }

                                    // CEP and range are cut from the address before the geometry
                                    // is read; as in the address lookup, only the first location
                                    // is used.
                                    geometry geometryxml = (geometry) itrG.next();
                                    Iterator itrL = geometryxml.getLocation().iterator();

                                    if (itrL.hasNext()) {
                                          location locationxml = (location) itrL.next();
                                          this.setLatitude(locationxml.getLat());
                                          this.setLongitude(locationxml.getLng());
                                    }
                               }
                        }
		} catch (IOException ex) {
                    Logger.getLogger(GoogleXML.class.getName()).log(Level.SEVERE, null, ex);
		}
			
            break;
            }
	 }
    
	/**
	 * Restringe os tipos que o XStream pode criar aos do modelo da resposta
	 */
	private void configuraPermissoes(XStream xStream) {
		// NONE first clears every permission, so only null, primitives, Collection types and the
		// listed model classes can be created.
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		// Any Collection subtype is allowed so the implicit collections held by the model classes
		// can be built.
		xStream.allowTypeHierarchy(Collection.class);
		xStream.allowTypes(new Class[] { String.class, GeocodeResponse.class,
				result.class, address_component.class, geometry.class,
				location.class });
	}

	/**
	 * Formata o Endereço a ser consultado através da API do Google para o formato aceito (separação
	 * através de vírgulas e cada palavra divida através de um "%20")
	 * @param Endereco
	 * @param Numero
	 * @param Cidade
	 * @return Endereço formatado
	 */
	private String formataGET(String Endereco, String Numero, String Cidade) {
		// Every part is URL-encoded as UTF-8, with spaces as %20 and the commas as %2C. Example:
		// ("Rua A", "10", "São") gives "Rua%20A%2C10%2CS%C3%A3o,BRASIL&sensor=false".
		String queryGET = "";

                 // Null parts become empty strings, so the text "null" never enters the query.
                 Endereco = (Endereco == null) ? "" : Endereco;
                 Numero = (Numero == null) ? "" : Numero;
                 Cidade = (Cidade == null) ? "" : Cidade;


		// concatena os dados tratados conforme formatação proposta
		queryGET = Endereco + "," + Numero + "," + Cidade;
                
		try {
			// URLEncoder writes spaces as "+", which become %20 here; a literal plus in the input
			// is already encoded as %2B and is not touched.
			queryGET = URLEncoder.encode(queryGET, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			System.out.println(e);
		}
               
		return queryGET + "," + this.PAIS +"&sensor=false";
	}

         public String getEndereco() {
            return Endereco;
         }

         public void setEndereco(String Endereco) {
            this.Endereco = Endereco;
         }

         public String getNumero() {
            return Numero;
         }

         public void setNumero(String Numero) {
            this.Numero = Numero;
         }

         public String getCidade() {
            return Cidade;
         }

         public void setCidade(String Cidade) {
            this.Cidade = Cidade;
         }

        /**
         * Builds the latlng parameter for the reverse lookup from the two stored strings as they
         * are.
         */
        public String getLatLng() {
            return latitude + "," + longitude;
        }
         
         public String getLongitude() {
            return longitude;
         }

         public String getLatitude() {
            return latitude;
         }

         public void setLongitude(String longitude) {
            this.longitude = longitude;
         }

         public void setLatitude(String latitude) {
            this.latitude = latitude;
         }

       public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getFaixaNumero() {
        return faixaNumero;
    }

    public void setFaixaNumero(String faixaNumero) {
        this.faixaNumero = faixaNumero;
    }
         
         
}
