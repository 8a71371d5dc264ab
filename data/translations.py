# Translations of the lines of textrows.py for text.py: the languages the game's language
# setting offers (SaveManager.languageCode 0..5 = en, fr, de, es, it, pt; detectLocaleIndex), and
# per language a table English line -> line. A line missing from a table stays English. Only
# Latin-1 letters: the font has no others.
import re

LANGS = ['en', 'fr', 'de', 'es', 'it', 'pt']

# English | French | German | Spanish | Italian | Portuguese
PHRASES = '''
Yes|Oui|Ja|Sí|Sì|Sim
No|Non|Nein|No|No|Não
Later|Plus tard|Später|Más tarde|Più tardi|Depois
Close|Fermer|Schließen|Cerrar|Chiudi|Fechar
Next|Suivant|Weiter|Siguiente|Avanti|Próximo
Quit the game?|Quitter le jeu ?|Spiel beenden?|¿Salir del juego?|Uscire dal gioco?|Sair do jogo?
Do you like the game? Rate it!|Le jeu te plaît ? Note-le !|Gefällt dir das Spiel? Bewerte es!|¿Te gusta el juego? ¡Valóralo!|Ti piace il gioco? Votalo!|Gostou do jogo? Avalie!
News: new planes are on their way.|Infos : de nouveaux avions arrivent.|News: Neue Flugzeuge sind unterwegs.|Noticias: llegan nuevos aviones.|Notizie: nuovi aerei in arrivo.|Notícias: novos aviões a caminho.
Quest complete!|Quête réussie !|Aufgabe geschafft!|¡Misión completada!|Sfida completata!|Desafio concluído!
Here is your reward.|Voici ta récompense.|Hier ist deine Belohnung.|Aquí tienes tu premio.|Ecco il tuo premio.|Aqui está seu prêmio.
Collect every coin you can.|Ramasse toutes les pièces possibles.|Sammle so viele Münzen wie möglich.|Reúne todas las monedas que puedas.|Raccogli più monete che puoi.|Junte todas as moedas que puder.
Stay clear of the other planes.|Reste loin des autres avions.|Halte Abstand zu den anderen Flugzeugen.|Aléjate de los otros aviones.|Stai lontano dagli altri aerei.|Fique longe dos outros aviões.
Keep an eye on your fuel.|Surveille ton carburant.|Behalte deinen Treibstoff im Blick.|Vigila tu combustible.|Tieni d'occhio il carburante.|Fique de olho no combustível.
Fly through the storm.|Traverse l'orage.|Fliege durch den Sturm.|Atraviesa la tormenta.|Attraversa la tempesta.|Atravesse a tempestade.
You|Toi|Du|Tú|Tu|Você
Unlocked!|Débloqué !|Freigeschaltet!|¡Desbloqueado!|Sbloccato!|Desbloqueado!
No more ads!|Fini les pubs !|Keine Werbung mehr!|¡Sin anuncios!|Niente più pubblicità!|Sem anúncios!
Your purchases are up to date.|Tes achats sont à jour.|Deine Käufe sind aktuell.|Tus compras están al día.|I tuoi acquisti sono aggiornati.|Suas compras estão em dia.
Some purchases could not be restored.|Certains achats n'ont pas pu être restaurés.|Einige Käufe konnten nicht wiederhergestellt werden.|Algunas compras no se pudieron restaurar.|Alcuni acquisti non sono stati ripristinati.|Algumas compras não puderam ser restauradas.
Play with friends|Joue avec tes amis|Spiel mit Freunden|Juega con amigos|Gioca con gli amici|Jogue com amigos
This code is not valid.|Ce code n'est pas valide.|Dieser Code ist ungültig.|Este código no es válido.|Questo codice non è valido.|Este código não é válido.
Come and fly with me in Panic Flight!|Viens voler avec moi dans Panic Flight !|Flieg mit mir in Panic Flight!|¡Ven a volar conmigo en Panic Flight!|Vieni a volare con me in Panic Flight!|Venha voar comigo no Panic Flight!
Flights|Vols|Flüge|Vuelos|Voli|Voos
Planes flown|Avions pilotés|Geflogene Flugzeuge|Aviones pilotados|Aerei pilotati|Aviões pilotados
Get ready!|Prépare-toi !|Mach dich bereit!|¡Prepárate!|Preparati!|Prepare-se!
Touch and hold to fly|Maintiens le doigt pour voler|Halte gedrückt, um zu fliegen|Mantén pulsado para volar|Tieni premuto per volare|Segure para voar
Hold any key to fly|Maintiens une touche pour voler|Halte eine Taste, um zu fliegen|Mantén una tecla para volar|Tieni premuto un tasto per volare|Segure uma tecla para voar
Watch a video to keep flying.|Regarde une vidéo pour continuer à voler.|Sieh ein Video und flieg weiter.|Mira un vídeo para seguir volando.|Guarda un video per continuare a volare.|Assista a um vídeo para continuar voando.
Last chance! Watch a video to keep flying.|Dernière chance ! Regarde une vidéo pour continuer.|Letzte Chance! Sieh ein Video und flieg weiter.|¡Última oportunidad! Mira un vídeo para seguir.|Ultima occasione! Guarda un video per continuare.|Última chance! Assista a um vídeo para continuar.
Credits buy planes and upgrades at once.|Les crédits achètent avions et améliorations tout de suite.|Mit Credits gibt es Flugzeuge und Verbesserungen sofort.|Los créditos compran aviones y mejoras al instante.|I crediti comprano subito aerei e potenziamenti.|Créditos compram aviões e melhorias na hora.
New offers every day.|De nouvelles offres chaque jour.|Jeden Tag neue Angebote.|Nuevas ofertas cada día.|Nuove offerte ogni giorno.|Novas ofertas todo dia.
Watch videos to earn free gifts.|Regarde des vidéos pour gagner des cadeaux.|Sieh Videos und hol dir Geschenke.|Mira vídeos para ganar regalos.|Guarda video per vincere regali.|Assista a vídeos para ganhar presentes.
Card|Carte|Karte|Carta|Carta|Carta
Type your text and press OK.|Écris ton texte puis appuie sur OK.|Gib deinen Text ein und drücke OK.|Escribe tu texto y pulsa OK.|Scrivi il testo e premi OK.|Digite seu texto e toque em OK.
Promo code|Code promo|Gutscheincode|Código promocional|Codice promo|Código promocional
Write your tweet|Écris ton tweet|Schreibe deinen Tweet|Escribe tu tuit|Scrivi il tuo tweet|Escreva seu tweet
Write a message to your friends|Écris un message à tes amis|Schreibe deinen Freunden|Escribe un mensaje a tus amigos|Scrivi un messaggio agli amici|Escreva uma mensagem para seus amigos
Enter your code to get a gift.|Entre ton code pour recevoir un cadeau.|Gib deinen Code ein und hol dir ein Geschenk.|Escribe tu código para recibir un regalo.|Inserisci il codice per un regalo.|Digite seu código para ganhar um presente.
Your pilot name|Ton nom de pilote|Dein Pilotenname|Tu nombre de piloto|Il tuo nome da pilota|Seu nome de piloto
points|points|Punkte|puntos|punti|pontos
Share on Facebook|Partager sur Facebook|Auf Facebook teilen|Compartir en Facebook|Condividi su Facebook|Compartilhar no Facebook
Share on Twitter|Partager sur Twitter|Auf Twitter teilen|Compartir en Twitter|Condividi su Twitter|Compartilhar no Twitter
New rank!|Nouveau rang !|Neuer Rang!|¡Nuevo puesto!|Nuova posizione!|Nova posição!
Play|Jouer|Spielen|Jugar|Gioca|Jogar
Modes|Modes|Modi|Modos|Modalità|Modos
Levels|Niveaux|Level|Niveles|Livelli|Níveis
Hangar|Hangar|Hangar|Hangar|Hangar|Hangar
Stats|Stats|Statistik|Estadísticas|Statistiche|Estatísticas
Quests|Quêtes|Aufgaben|Misiones diarias|Sfide|Desafios
Ranking|Classement|Rangliste|Clasificación|Classifica|Classificação
Shop|Boutique|Shop|Tienda|Negozio|Loja
Bonus|Bonus|Bonus|Bonus|Bonus|Bônus
Options|Options|Optionen|Opciones|Opzioni|Opções
Sound|Son|Ton|Sonido|Suono|Som
Music|Musique|Musik|Música|Musica|Música
Language|Langue|Sprache|Idioma|Lingua|Idioma
Web|Web|Web|Web|Web|Web
Video|Vidéo|Video|Vídeo|Video|Vídeo
Rate|Noter|Bewerten|Valorar|Vota|Avaliar
Code|Code|Code|Código|Codice|Código
News|Infos|News|Noticias|Notizie|Notícias
Back|Retour|Zurück|Atrás|Indietro|Voltar
OK|OK|OK|OK|OK|OK
Tap to continue|Touchez pour continuer|Tippen zum Fortfahren|Toca para continuar|Tocca per continuare|Toque para continuar
Endless|Sans fin|Endlos|Infinito|Infinito|Infinito
Challenge|Défi|Herausforderung|Desafío|Sfida|Desafio
Mission|Mission|Mission|Misión|Missione|Missão
Speed|Vitesse|Tempo|Velocidad|Velocità|Velocidade
Armor|Blindage|Panzerung|Blindaje|Corazza|Blindagem
Handling|Maniabilité|Handling|Manejo|Manovrabilità|Manobra
Fuel|Carburant|Treibstoff|Combustible|Carburante|Combustível
Level|Niveau|Level|Nivel|Livello|Nível
Best|Record|Bestwert|Récord|Record|Recorde
Locked|Verrouillé|Gesperrt|Bloqueado|Bloccato|Bloqueado
Post your score on Facebook?|Publier ton score sur Facebook ?|Punktzahl auf Facebook teilen?|¿Publicar tu puntuación en Facebook?|Pubblicare il punteggio su Facebook?|Publicar sua pontuação no Facebook?
New mission|Nouvelle mission|Neue Mission|Nueva misión|Nuova missione|Nova missão
You unlocked ~1.|Tu as débloqué ~1.|Du hast ~1 freigeschaltet.|Has desbloqueado ~1.|Hai sbloccato ~1.|Você desbloqueou ~1.
~1 coins|~1 pièces|~1 Münzen|~1 monedas|~1 monete|~1 moedas
Added to your coins.|Ajoutées à tes pièces.|Zu deinen Münzen hinzugefügt.|Añadidas a tus monedas.|Aggiunte alle tue monete.|Somadas às suas moedas.
Unlocked by quest ~2|Débloqué par la quête ~2|Freigeschaltet durch Aufgabe ~2|Se desbloquea con la misión ~2|Si sblocca con la sfida ~2|Desbloqueado pelo desafio ~2
~1 joins your crew.|~1 rejoint ton équipe.|~1 ist jetzt in deinem Team.|~1 se une a tu equipo.|~1 si unisce alla squadra.|~1 entrou na sua equipe.
New plane|Nouvel avion|Neues Flugzeug|Nuevo avión|Nuovo aereo|Novo avião
~1 is waiting in the hangar.|~1 t'attend au hangar.|~1 wartet im Hangar.|~1 te espera en el hangar.|~1 ti aspetta nell'hangar.|~1 espera por você no hangar.
Price: ~2|Prix : ~2|Preis: ~2|Precio: ~2|Prezzo: ~2|Preço: ~2
Gift|Cadeau|Geschenk|Regalo|Regalo|Presente
A gift for you.|Un cadeau pour toi.|Ein Geschenk für dich.|Un regalo para ti.|Un regalo per te.|Um presente para você.
Upgrades|Améliorations|Verbesserungen|Mejoras|Potenziamenti|Melhorias
Connection problem|Problème de connexion|Verbindungsproblem|Problema de conexión|Problema di connessione|Problema de conexão
Please check your connection and try again.|Vérifie ta connexion et réessaie.|Prüfe deine Verbindung und versuche es erneut.|Comprueba tu conexión e inténtalo de nuevo.|Controlla la connessione e riprova.|Verifique sua conexão e tente de novo.
No video|Pas de vidéo|Kein Video|Sin vídeo|Nessun video|Sem vídeo
You need more coins. Get some in the shop.|Il te faut plus de pièces. Va à la boutique.|Du brauchst mehr Münzen. Hol dir welche im Shop.|Necesitas más monedas. Consíguelas en la tienda.|Ti servono più monete. Prendile nel negozio.|Você precisa de mais moedas. Compre na loja.
You need more credits. Get some in the shop.|Il te faut plus de crédits. Va à la boutique.|Du brauchst mehr Credits. Hol dir welche im Shop.|Necesitas más créditos. Consíguelos en la tienda.|Ti servono più crediti. Prendili nel negozio.|Você precisa de mais créditos. Compre na loja.
Not enough coins|Pas assez de pièces|Nicht genug Münzen|Monedas insuficientes|Monete insufficienti|Moedas insuficientes
Not enough credits|Pas assez de crédits|Nicht genug Credits|Créditos insuficientes|Crediti insufficienti|Créditos insuficientes
Day|Jour|Tag|Día|Giorno|Dia
Remove ads|Retirer les pubs|Werbung entfernen|Quitar anuncios|Rimuovi pubblicità|Remover anúncios
The purchase was cancelled.|L'achat a été annulé.|Der Kauf wurde abgebrochen.|La compra se ha cancelado.|L'acquisto è stato annullato.|A compra foi cancelada.
Pilot name|Nom du pilote|Pilotenname|Nombre del piloto|Nome del pilota|Nome do piloto
Enter your pilot name|Entre ton nom de pilote|Gib deinen Pilotennamen ein|Escribe tu nombre de piloto|Inserisci il nome del pilota|Digite seu nome de piloto
Medals|Médailles|Medaillen|Medallas|Medaglie|Medalhas
Claim|Récupérer|Abholen|Recoger|Riscuoti|Resgatar
Post on Twitter?|Publier sur Twitter ?|Auf Twitter posten?|¿Publicar en Twitter?|Pubblicare su Twitter?|Publicar no Twitter?
Your rank|Ton rang|Dein Rang|Tu puesto|La tua posizione|Sua posição
Pilot|Pilote|Pilot|Piloto|Pilota|Piloto
Log in to see the ranking.|Connecte-toi pour voir le classement.|Melde dich an, um die Rangliste zu sehen.|Inicia sesión para ver la clasificación.|Accedi per vedere la classifica.|Entre para ver a classificação.
No scores yet.|Pas encore de scores.|Noch keine Punkte.|Aún no hay puntuaciones.|Ancora nessun punteggio.|Ainda sem pontuações.
Thank you for your purchase!|Merci pour ton achat !|Danke für deinen Kauf!|¡Gracias por tu compra!|Grazie per l'acquisto!|Obrigado pela compra!
You already own this item.|Tu as déjà cet objet.|Du besitzt das schon.|Ya tienes este objeto.|Possiedi già questo oggetto.|Você já tem este item.
Ads removed|Pubs retirées|Werbung entfernt|Anuncios quitados|Pubblicità rimossa|Anúncios removidos
Invite your friends to fly?|Inviter tes amis à voler ?|Freunde zum Fliegen einladen?|¿Invitar a tus amigos a volar?|Invitare gli amici a volare?|Convidar seus amigos para voar?
Your purchases have been restored.|Tes achats ont été restaurés.|Deine Käufe wurden wiederhergestellt.|Tus compras se han restaurado.|I tuoi acquisti sono stati ripristinati.|Suas compras foram restauradas.
There was nothing to restore.|Rien à restaurer.|Es gab nichts wiederherzustellen.|No había nada que restaurar.|Niente da ripristinare.|Não havia nada para restaurar.
Total score|Score total|Gesamtpunktzahl|Puntuación total|Punteggio totale|Pontuação total
Best distance|Meilleure distance|Beste Strecke|Mejor distancia|Distanza migliore|Melhor distância
Quests done|Quêtes finies|Erledigte Aufgaben|Misiones hechas|Sfide completate|Desafios feitos
Planes|Avions|Flugzeuge|Aviones|Aerei|Aviões
Upgrades bought|Améliorations achetées|Gekaufte Verbesserungen|Mejoras compradas|Potenziamenti comprati|Melhorias compradas
Missions|Missions|Missionen|Misiones|Missioni|Missões
Cards|Cartes|Karten|Cartas|Carte|Cartas
Best plane|Meilleur avion|Bestes Flugzeug|Mejor avión|Aereo migliore|Melhor avião
Rate Panic Flight|Noter Panic Flight|Panic Flight bewerten|Valora Panic Flight|Vota Panic Flight|Avalie Panic Flight
Log in to compare scores with your friends.|Connecte-toi pour comparer tes scores avec tes amis.|Melde dich an, um Punkte mit Freunden zu vergleichen.|Inicia sesión para comparar puntuaciones con tus amigos.|Accedi per confrontare i punteggi con gli amici.|Entre para comparar pontuações com seus amigos.
Max|Max|Max|Máx|Max|Máx
Tip: collect ~1 coins to buy a new plane.|Astuce : ramasse ~1 pièces pour acheter un avion.|Tipp: Sammle ~1 Münzen für ein neues Flugzeug.|Consejo: reúne ~1 monedas para comprar un avión.|Consiglio: raccogli ~1 monete per un nuovo aereo.|Dica: junte ~1 moedas para comprar um avião.
Tip: finish ~1 missions to open a new zone.|Astuce : finis ~1 missions pour ouvrir une zone.|Tipp: Schaffe ~1 Missionen für eine neue Zone.|Consejo: completa ~1 misiones para abrir una zona.|Consiglio: completa ~1 missioni per aprire una zona.|Dica: complete ~1 missões para abrir uma zona.
Restore purchases|Restaurer les achats|Käufe wiederherstellen|Restaurar compras|Ripristina acquisti|Restaurar compras
Purchases restored|Achats restaurés|Käufe wiederhergestellt|Compras restauradas|Acquisti ripristinati|Compras restauradas
Connecting|Connexion|Verbinden|Conectando|Connessione|Conectando
Watch a video to get a reward.|Regarde une vidéo pour une récompense.|Sieh ein Video für eine Belohnung.|Mira un vídeo para ganar un premio.|Guarda un video per un premio.|Assista a um vídeo para ganhar um prêmio.
Your score was posted.|Ton score a été publié.|Deine Punktzahl wurde gepostet.|Tu puntuación se ha publicado.|Il punteggio è stato pubblicato.|Sua pontuação foi publicada.
Your tweet was sent.|Ton tweet a été envoyé.|Dein Tweet wurde gesendet.|Tu tuit se ha enviado.|Il tweet è stato inviato.|Seu tweet foi enviado.
Endless mode|Mode sans fin|Endlos-Modus|Modo infinito|Modalità infinita|Modo infinito
Tap here to change your name.|Touche ici pour changer ton nom.|Tippe hier, um deinen Namen zu ändern.|Toca aquí para cambiar tu nombre.|Tocca qui per cambiare nome.|Toque aqui para mudar seu nome.
Invite friends to fly with you.|Invite tes amis à voler avec toi.|Lade Freunde zum Mitfliegen ein.|Invita a tus amigos a volar contigo.|Invita gli amici a volare con te.|Convide amigos para voar com você.
No video is ready now. Please try again later.|Aucune vidéo pour l'instant. Réessaie plus tard.|Gerade ist kein Video bereit. Versuche es später.|No hay vídeos ahora. Inténtalo más tarde.|Nessun video pronto. Riprova più tardi.|Nenhum vídeo agora. Tente mais tarde.
Ends in|Fin dans|Endet in|Termina en|Termina tra|Termina em
Monday|Lundi|Montag|Lunes|Lunedì|Segunda
Tuesday|Mardi|Dienstag|Martes|Martedì|Terça
Wednesday|Mercredi|Mittwoch|Miércoles|Mercoledì|Quarta
Thursday|Jeudi|Donnerstag|Jueves|Giovedì|Quinta
Friday|Vendredi|Freitag|Viernes|Venerdì|Sexta
Saturday|Samedi|Samstag|Sábado|Sabato|Sábado
Sunday|Dimanche|Sonntag|Domingo|Domenica|Domingo
January|janvier|Januar|enero|gennaio|janeiro
February|février|Februar|febrero|febbraio|fevereiro
March|mars|März|marzo|marzo|março
April|avril|April|abril|aprile|abril
May|mai|Mai|mayo|maggio|maio
June|juin|Juni|junio|giugno|junho
July|juillet|Juli|julio|luglio|julho
August|août|August|agosto|agosto|agosto
September|septembre|September|septiembre|settembre|setembro
October|octobre|Oktober|octubre|ottobre|outubro
November|novembre|November|noviembre|novembre|novembro
December|décembre|Dezember|diciembre|dicembre|dezembro
New version|Nouvelle version|Neue Version|Nueva versión|Nuova versione|Nova versão
A new version of the game is ready. Update now?|Une nouvelle version est prête. Mettre à jour ?|Eine neue Version ist da. Jetzt aktualisieren?|Hay una nueva versión. ¿Actualizar ahora?|C'è una nuova versione. Aggiornare ora?|Há uma nova versão. Atualizar agora?
Purchases are not available on this device.|Les achats ne sont pas disponibles sur cet appareil.|Käufe sind auf diesem Gerät nicht möglich.|Las compras no están disponibles en este dispositivo.|Gli acquisti non sono disponibili su questo dispositivo.|Compras não estão disponíveis neste aparelho.
Server: ~1|Serveur : ~1|Server: ~1|Servidor: ~1|Server: ~1|Servidor: ~1
Player: ~2|Joueur : ~2|Spieler: ~2|Jugador: ~2|Giocatore: ~2|Jogador: ~2
Bonus: ~2|Bonus : ~2|Bonus: ~2|Bonus: ~2|Bonus: ~2|Bônus: ~2
Score|Score|Punkte|Puntos|Punti|Pontos
pts|pts|Pkt.|ptos|pti|pts
Time|Temps|Zeit|Tiempo|Tempo|Tempo
Mission complete!|Mission réussie !|Mission geschafft!|¡Misión cumplida!|Missione compiuta!|Missão cumprida!
Rewards unlocked!|Récompenses débloquées !|Belohnungen freigeschaltet!|¡Premios desbloqueados!|Premi sbloccati!|Prêmios desbloqueados!
Results|Résultats|Ergebnis|Resultados|Risultati|Resultados
Coins|Pièces|Münzen|Monedas|Monete|Moedas
Points|Points|Punkte|Puntos|Punti|Pontos
New record!|Nouveau record !|Neuer Rekord!|¡Nuevo récord!|Nuovo record!|Novo recorde!
Good luck!|Bonne chance !|Viel Glück!|¡Buena suerte!|Buona fortuna!|Boa sorte!
Bonus coins|Pièces bonus|Bonusmünzen|Monedas extra|Monete bonus|Moedas bônus
New item|Nouvel objet|Neues Objekt|Nuevo objeto|Nuovo oggetto|Novo item
Perfect flight|Vol parfait|Perfekter Flug|Vuelo perfecto|Volo perfetto|Voo perfeito
Paused|Pause|Pause|Pausa|Pausa|Pausa
Out of fuel!|Plus de carburant !|Kein Treibstoff mehr!|¡Sin combustible!|Carburante finito!|Sem combustível!
Continue?|Continuer ?|Weiter?|¿Continuar?|Continuare?|Continuar?
Watch a video to continue.|Regarde une vidéo pour continuer.|Sieh ein Video, um weiterzumachen.|Mira un vídeo para continuar.|Guarda un video per continuare.|Assista a um vídeo para continuar.
Try again?|Réessayer ?|Noch einmal?|¿Otra vez?|Riprovare?|Tentar de novo?
Try again|Réessayer|Noch einmal|Otra vez|Riprova|De novo
Press any key to continue|Appuie sur une touche pour continuer|Drücke eine Taste zum Fortfahren|Pulsa una tecla para continuar|Premi un tasto per continuare|Aperte uma tecla para continuar
~9 is now available!|~9 est disponible !|~9 ist jetzt verfügbar!|¡~9 ya está disponible!|~9 è ora disponibile!|~9 já está disponível!
New mission: ~3|Nouvelle mission : ~3|Neue Mission: ~3|Nueva misión: ~3|Nuova missione: ~3|Nova missão: ~3
New challenge: ~10|Nouveau défi : ~10|Neue Herausforderung: ~10|Nuevo desafío: ~10|Nuova sfida: ~10|Novo desafio: ~10
Friends|Amis|Freunde|Amigos|Amici|Amigos
World|Monde|Welt|Mundo|Mondo|Mundo
Weekly|Semaine|Woche|Semanal|Settimana|Semanal
Country|Pays|Land|País|Paese|País
Engine|Moteur|Motor|Motor|Motore|Motor
Wings|Ailes|Flügel|Alas|Ali|Asas
Fuel tank|Réservoir|Tank|Depósito|Serbatoio|Tanque
Magnet|Aimant|Magnet|Imán|Calamita|Ímã
Shield|Bouclier|Schild|Escudo|Scudo|Escudo
Turbo|Turbo|Turbo|Turbo|Turbo|Turbo
Radar|Radar|Radar|Radar|Radar|Radar
Fighter|Chasseur|Jäger|Caza|Caccia|Caça
Scout|Éclaireur|Aufklärer|Explorador|Ricognitore|Batedor
Bomber|Bombardier|Bomber|Bombardero|Bombardiere|Bombardeiro
Racer|Course|Renner|Carreras|Corsa|Corrida
Stunt plane|Avion de voltige|Kunstflieger|Acrobático|Acrobatico|Acrobático
Seaplane|Hydravion|Wasserflugzeug|Hidroavión|Idrovolante|Hidroavião
Glider|Planeur|Segler|Planeador|Aliante|Planador
Jet|Jet|Jet|Reactor|Jet|Jato
Biplane|Biplan|Doppeldecker|Biplano|Biplano|Biplano
Cargo plane|Cargo|Frachter|Carguero|Cargo|Cargueiro
Fly to the end of the route.|Vole jusqu'au bout du trajet.|Fliege bis zum Ende der Route.|Vuela hasta el final de la ruta.|Vola fino alla fine della rotta.|Voe até o fim da rota.
A fast and steady plane.|Un avion rapide et stable.|Ein schnelles, ruhiges Flugzeug.|Un avión rápido y estable.|Un aereo veloce e stabile.|Um avião rápido e estável.
Coins today|Pièces du jour|Münzen heute|Monedas de hoy|Monete di oggi|Moedas de hoje
Credits|Crédits|Credits|Créditos|Crediti|Créditos
Credits today|Crédits du jour|Credits heute|Créditos de hoy|Crediti di oggi|Créditos de hoje
Score ~1 points|Marque ~1 points|Erziele ~1 Punkte|Consigue ~1 puntos|Fai ~1 punti|Faça ~1 pontos
Collect ~1 coins|Ramasse ~1 pièces|Sammle ~1 Münzen|Reúne ~1 monedas|Raccogli ~1 monete|Junte ~1 moedas
Finish ~1 missions|Finis ~1 missions|Schaffe ~1 Missionen|Completa ~1 misiones|Completa ~1 missioni|Complete ~1 missões
Fly ~1 times|Vole ~1 fois|Fliege ~1 Mal|Vuela ~1 veces|Vola ~1 volte|Voe ~1 vezes
credits|crédits|Credits|créditos|crediti|créditos
Save|Économise|Spare|Ahorra|Risparmia|Economize
Free|Gratuit|Gratis|Gratis|Gratis|Grátis
Offers|Offres|Angebote|Ofertas|Offerte|Ofertas
Watch video|Voir la vidéo|Video ansehen|Ver vídeo|Guarda video|Ver vídeo
Gifts|Cadeaux|Geschenke|Regalos|Regali|Presentes
Complete the daily quest|Termine la quête du jour|Schaffe die Tagesaufgabe|Completa la misión del día|Completa la sfida del giorno|Complete o desafio do dia
+~1 speed|+~1 vitesse|+~1 Tempo|+~1 velocidad|+~1 velocità|+~1 velocidade
+~1 armor|+~1 blindage|+~1 Panzerung|+~1 blindaje|+~1 corazza|+~1 blindagem
+~1 fuel|+~1 carburant|+~1 Treibstoff|+~1 combustible|+~1 carburante|+~1 combustível
+~1 coin magnet|+~1 aimant à pièces|+~1 Münzmagnet|+~1 imán de monedas|+~1 calamita|+~1 ímã de moedas
Unlocks ~2|Débloque ~2|Schaltet ~2 frei|Desbloquea ~2|Sblocca ~2|Desbloqueia ~2
Unlocks ~3|Débloque ~3|Schaltet ~3 frei|Desbloquea ~3|Sblocca ~3|Desbloqueia ~3
Unlocks ~4|Débloque ~4|Schaltet ~4 frei|Desbloquea ~4|Sblocca ~4|Desbloqueia ~4
+~1% coins|+~1% pièces|+~1% Münzen|+~1% monedas|+~1% monete|+~1% moedas
the App Store|l'App Store|im App Store|en App Store|su App Store|na App Store
Google Play|Google Play|bei Google Play|en Google Play|su Google Play|no Google Play
the web|le Web|im Web|en la web|sul web|na web
Stage ~1 done: ~2, with ~3 coins in Panic Flight!|Étape ~1 finie : ~2, avec ~3 pièces dans Panic Flight !|Etappe ~1 geschafft: ~2, mit ~3 Münzen in Panic Flight!|¡Etapa ~1 hecha: ~2, con ~3 monedas en Panic Flight!|Tappa ~1 fatta: ~2, con ~3 monete in Panic Flight!|Etapa ~1 feita: ~2, com ~3 moedas no Panic Flight!
In ~2 I scored ~3 points in Panic Flight!|En ~2 j'ai marqué ~3 points dans Panic Flight !|Im ~2 habe ich ~3 Punkte in Panic Flight!|¡En ~2 hice ~3 puntos en Panic Flight!|In ~2 ho fatto ~3 punti in Panic Flight!|No ~2 fiz ~3 pontos no Panic Flight!
Get it on ~4|Disponible sur ~4|Jetzt ~4|Disponible ~4|Disponibile ~4|Disponível ~4
Share your rank|Partage ton rang|Teile deinen Rang|Comparte tu puesto|Condividi la posizione|Compartilhe sua posição
Tweet|Tweeter|Twittern|Tuitear|Twitta|Tuitar
Post|Publier|Posten|Publicar|Pubblica|Publicar
Invite|Inviter|Einladen|Invitar|Invita|Convidar
Posted|Publié|Gepostet|Publicado|Pubblicato|Publicado
Tweeted|Tweeté|Getwittert|Tuiteado|Twittato|Tuitado
coins|pièces|Münzen|monedas|monete|moedas
You are number ~1 in the ranking!|Tu es numéro ~1 du classement !|Du bist Nummer ~1 der Rangliste!|¡Eres el número ~1 de la clasificación!|Sei il numero ~1 in classifica!|Você é o número ~1 da classificação!
Full version: every mission open.|Version complète : toutes les missions.|Vollversion: alle Missionen offen.|Versión completa: todas las misiones.|Versione completa: tutte le missioni.|Versão completa: todas as missões.
Game design|Conception|Spieldesign|Diseño|Game design|Design do jogo
The Panic Flight team|L'équipe Panic Flight|Das Panic-Flight-Team|El equipo de Panic Flight|Il team di Panic Flight|A equipe Panic Flight
Programming|Programmation|Programmierung|Programación|Programmazione|Programação
Art|Graphismes|Grafik|Arte|Grafica|Arte
Music and sound|Musique et son|Musik und Ton|Música y sonido|Musica e suoni|Música e som
Thanks for playing!|Merci d'avoir joué !|Danke fürs Spielen!|¡Gracias por jugar!|Grazie per aver giocato!|Obrigado por jogar!
Version ~3|Version ~3|Version ~3|Versión ~3|Versione ~3|Versão ~3
Your plane is hit!|Ton avion est touché !|Dein Flugzeug ist getroffen!|¡Tu avión está dañado!|Il tuo aereo è colpito!|Seu avião foi atingido!
Watch a video to keep flying?|Regarder une vidéo pour continuer à voler ?|Video ansehen und weiterfliegen?|¿Ver un vídeo para seguir volando?|Guardare un video per continuare a volare?|Assistir a um vídeo para continuar voando?
You crashed!|Tu t'es écrasé !|Abgestürzt!|¡Te has estrellado!|Ti sei schiantato!|Você caiu!
Better luck next time.|Tu feras mieux la prochaine fois.|Nächstes Mal klappt es.|Más suerte la próxima vez.|Andrà meglio la prossima volta.|Mais sorte na próxima vez.
Bonus: ~4 ~5|Bonus : ~4 ~5|Bonus: ~4 ~5|Bonus: ~4 ~5|Bonus: ~4 ~5|Bônus: ~4 ~5
Goal: ~7. ~8|Objectif : ~7. ~8|Ziel: ~7. ~8|Objetivo: ~7. ~8|Obiettivo: ~7. ~8|Meta: ~7. ~8
Well done, you made it!|Bravo, tu as réussi !|Gut gemacht, geschafft!|¡Bien hecho, lo lograste!|Ben fatto, ce l'hai fatta!|Muito bem, você conseguiu!
Land safely.|Atterris en douceur.|Lande sicher.|Aterriza con cuidado.|Atterra con calma.|Pouse com cuidado.
You got through!|Tu es passé !|Durchgekommen!|¡Lo has superado!|Ce l'hai fatta!|Você passou!
Keep going.|Continue.|Weiter so.|Sigue así.|Continua così.|Continue.
Here they come!|Les voilà !|Da kommen sie!|¡Ahí vienen!|Eccoli!|Lá vêm eles!
Dodge ~1 planes.|Évite ~1 avions.|Weiche ~1 Flugzeugen aus.|Esquiva ~1 aviones.|Schiva ~1 aerei.|Desvie de ~1 aviões.
Coins ahead!|Des pièces devant !|Münzen voraus!|¡Monedas delante!|Monete in vista!|Moedas à frente!
Collect ~1 coins.|Ramasse ~1 pièces.|Sammle ~1 Münzen.|Reúne ~1 monedas.|Raccogli ~1 monete.|Junte ~1 moedas.
Hold on!|Tiens bon !|Halte durch!|¡Aguanta!|Resisti!|Aguente firme!
Survive ~1 seconds.|Tiens ~1 secondes.|Überlebe ~1 Sekunden.|Sobrevive ~1 segundos.|Resisti ~1 secondi.|Sobreviva ~1 segundos.
Full speed!|Pleine vitesse !|Volle Kraft!|¡A toda velocidad!|A tutta velocità!|Velocidade máxima!
Fly ~1 m.|Vole ~1 m.|Fliege ~1 m.|Vuela ~1 m.|Vola ~1 m.|Voe ~1 m.
A storm is coming!|Un orage arrive !|Ein Sturm zieht auf!|¡Se acerca una tormenta!|Arriva una tempesta!|Vem aí uma tempestade!
Fly through it.|Traverse-le.|Flieg hindurch.|Atraviésala.|Attraversala.|Atravesse-a.
Birds ahead!|Des oiseaux devant !|Vögel voraus!|¡Pájaros delante!|Uccelli in vista!|Pássaros à frente!
Watch out.|Attention.|Pass auf.|Cuidado.|Attento.|Cuidado.
Mountains ahead!|Des montagnes devant !|Berge voraus!|¡Montañas delante!|Montagne in vista!|Montanhas à frente!
Climb!|Monte !|Steigen!|¡Sube!|Sali!|Suba!
Touch and hold to climb.|Maintiens le doigt pour monter.|Halte gedrückt, um zu steigen.|Mantén pulsado para subir.|Tieni premuto per salire.|Segure para subir.
Let go to dive.|Relâche pour descendre.|Lass los, um zu sinken.|Suelta para bajar.|Rilascia per scendere.|Solte para descer.
Collect the coins.|Ramasse les pièces.|Sammle die Münzen.|Reúne las monedas.|Raccogli le monete.|Junte as moedas.
Dodge the other planes.|Évite les autres avions.|Weiche den anderen Flugzeugen aus.|Esquiva los otros aviones.|Schiva gli altri aerei.|Desvie dos outros aviões.
Grab the fuel cans to keep flying.|Prends les bidons pour continuer à voler.|Schnapp dir die Kanister, um weiterzufliegen.|Coge los bidones para seguir volando.|Prendi le taniche per continuare a volare.|Pegue os galões para continuar voando.
Well done! You are ready to fly.|Bravo ! Tu es prêt à voler.|Gut gemacht! Du bist bereit.|¡Bien hecho! Ya puedes volar.|Ben fatto! Sei pronto a volare.|Muito bem! Você está pronto para voar.
You beat the boss!|Tu as battu le boss !|Du hast den Boss besiegt!|¡Has vencido al jefe!|Hai battuto il boss!|Você venceu o chefe!
The sky is yours.|Le ciel est à toi.|Der Himmel gehört dir.|El cielo es tuyo.|Il cielo è tuo.|O céu é seu.
Pick up ~1 ammo|Ramasse ~1 munitions|Sammle ~1 Munition|Recoge ~1 de munición|Raccogli ~1 munizioni|Pegue ~1 munições
Loop ~1 times with the ~2|Fais ~1 loopings avec le ~2|Fliege ~1 Loopings mit dem ~2|Haz ~1 rizos con el ~2|Fai ~1 giri della morte con il ~2|Faça ~1 loopings com o ~2
Loop ~1 times|Fais ~1 loopings|Fliege ~1 Loopings|Haz ~1 rizos|Fai ~1 giri della morte|Faça ~1 loopings
Pick up ~1 power-ups with the ~2|Ramasse ~1 bonus avec le ~2|Sammle ~1 Extras mit dem ~2|Recoge ~1 potenciadores con el ~2|Raccogli ~1 potenziamenti con il ~2|Pegue ~1 bônus com o ~2
Pick up ~1 power-ups|Ramasse ~1 bonus|Sammle ~1 Extras|Recoge ~1 potenciadores|Raccogli ~1 potenziamenti|Pegue ~1 bônus
'''

# Numbered names: English word -> word per language.
WORDS = {
    'Mission': ['Mission', 'Mission', 'Misión', 'Missione', 'Missão'],
    'Zone': ['Zone', 'Zone', 'Zona', 'Zona', 'Zona'],
    'Challenge': ['Défi', 'Herausforderung', 'Desafío', 'Sfida', 'Desafio'],
    'Upgrade': ['Amélioration', 'Verbesserung', 'Mejora', 'Potenziamento', 'Melhoria'],
    'Class': ['Classe', 'Klasse', 'Clase', 'Classe', 'Classe'],
    'Day': ['Jour', 'Tag', 'Día', 'Giorno', 'Dia'],
    'Group': ['Groupe', 'Gruppe', 'Grupo', 'Gruppo', 'Grupo'],
}
QUEST = ['Quête %s : marque ~1 points', 'Aufgabe %s: Erziele ~1 Punkte', 'Misión %s: consigue ~1 puntos',
         'Sfida %s: fai ~1 punti', 'Desafio %s: faça ~1 pontos']

TR = {lang: {} for lang in LANGS[1:]}
for row in PHRASES.strip().split('\n'):
    english, *others = row.split('|')
    assert len(others) == 5, row
    for lang, text in zip(LANGS[1:], others):
        TR[lang][english] = text


def translate(lang, line):
    """The line in lang: from the phrase table, or a numbered name, or English."""
    i = LANGS.index(lang) - 1
    if line in TR[lang]:
        return TR[lang][line]
    m = re.fullmatch(r'(\w+) ([A-D0-9]+)', line)
    if m and m.group(1) in WORDS:
        return '%s %s' % (WORDS[m.group(1)][i], m.group(2))
    m = re.fullmatch(r'Quest (\d+): reach ~1 points', line)
    if m:
        return QUEST[i] % m.group(1)
    return line
